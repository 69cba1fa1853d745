/*
 * Stand-in for com.qihoo.patch.PatchMerger (the update SDK's patch merger), with the member
 * com.qihoo.DiffUpdateManager calls. A plain stand-in: the SDK's patch format is not rebuilt, so
 * no merge succeeds, and DiffUpdateManager sends the mission back to a full download as it does
 * for any failed merge.
 */
package com.qihoo.patch;

import com.qihoo.download.model.DownloadMission;
import com.qihoo.utils.LogUtils;

public class PatchMerger {

	private static final PatchMerger instance = new PatchMerger();

	public static PatchMerger getInstance() {
		return instance;
	}

	public boolean merge(DownloadMission mission) {
		LogUtils.d("PatchMerger", "no patch merge here: " + mission.filePath);
		return false;
	}
}
