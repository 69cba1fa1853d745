/*
 * Main-thread step that restarts a mission as a download: it resets the mission, then hands it to
 * the download manager.
 */
package com.qihoo;

import com.qihoo.download.DownloadManager;
import com.qihoo.download.model.DownloadMission;
import com.qihoo.utils.LogUtils;

class DownloadStepRunnable implements Runnable {
	final DownloadMission mission;
	final DiffUpdateManager manager;
	DownloadStepRunnable(DiffUpdateManager manager, DownloadMission mission) {
		this.manager = manager;
		this.mission = mission;
	}
	@Override
	public void run() {
		LogUtils.d("DiffUpdate",
				"InstallMissionRunable() download 1");
		// Reset runs before download so the manager receives the mission in its reset state.
		mission.reset();
		DownloadManager.getInstance().download(mission);
	}
}
