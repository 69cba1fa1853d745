/*
 * Stand-in for com.qihoo.download.DownloadManager (the update SDK's downloader), with the member
 * com.qihoo.DiffUpdateManager's download step calls. A plain stand-in: there is no update server
 * to download from, so the mission is only logged as waiting for its full download.
 */
package com.qihoo.download;

import com.qihoo.download.model.DownloadMission;
import com.qihoo.utils.LogUtils;

public class DownloadManager {

	private static final DownloadManager instance = new DownloadManager();

	public static DownloadManager getInstance() {
		return instance;
	}

	public void download(DownloadMission mission) {
		LogUtils.d("DownloadManager", "no download source here; waiting: " + mission.key
				+ (mission.isDiffUpdate() ? " (patch)" : " (full package)"));
	}
}
