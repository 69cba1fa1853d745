/*
 * Worker-thread step that decides how a mission is installed. A diff-update mission whose file
 * ends in .patch or .patch2 goes to the manager's merge path. Any other mission is verified and,
 * if it passes, installed through a PostInstallRunnable on the main thread. Equality and hashing
 * follow the mission key.
 */
package com.qihoo;

import android.content.Context;

import com.qihoo.download.MissionVerifier;
import com.qihoo.download.model.DownloadMission;
import com.qihoo.utils.LogUtils;

class MissionCheckRunnable implements Runnable {

	final DiffUpdateManager manager;
	/**
	 * Not final, and PostInstallRunnable reads context and mission from this object at the moment
	 * it runs.
	 */
	Context context;
	DownloadMission mission;

	public MissionCheckRunnable(DiffUpdateManager manager, Context context,
			DownloadMission mission) {
		this.manager = manager;
		this.context = context;
		this.mission = mission;
		// hashCode here is the key-based override, so checks for missions with the same key log
		// the same number.
		LogUtils.d("DiffUpdate", "InstallMissionRunable() " + hashCode());
	}

	@Override
	public void run() {
		// Example: a diff-update mission at app.patch2 takes the merge path, while one at app.apk,
		// or a .patch file not flagged as a diff update, is verified as a full package.
		boolean isPatch = mission.isDiffUpdate()
				&& (mission.filePath.endsWith(".patch") || mission.filePath
						.endsWith(".patch2"));
		if (isPatch) {
			manager.mergeAndInstall(context, mission);
		} else {// full package: verify, then install
			boolean check_success = MissionVerifier.getInstance()
					.verify(mission);
			// If verification fails nothing is posted, so this path gives the mission no install
			// and no retry.
			if (check_success) {
				manager.mainHandler.post(new PostInstallRunnable(this));
			}
		}
	}

	@Override
	public boolean equals(Object o) {
		boolean ret = false;
		if (o == null || mission == null) {
			return false;
		} else {
			// Any object that is not a MissionCheckRunnable yields null here and so compares
			// unequal.
			DownloadMission other = o instanceof MissionCheckRunnable ? ((MissionCheckRunnable) o).mission : null;
			if (other == null) {
				ret = false;
			} else {
				ret = mission.key.equals(other.key);
			}
		}
		return ret;
	}

	@Override
	public int hashCode() {
		// Uses the key's hash, or 0 when mission or key is null, so checks with equal keys get
		// equal hashes as equals requires.
		return mission == null || mission.key == null ? 0 : mission.key.hashCode();
	}
}
