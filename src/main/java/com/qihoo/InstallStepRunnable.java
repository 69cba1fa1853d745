/*
 * Main-thread step that mergeAndInstall posts once a patch has merged and passed verification. It
 * passes the stored context and mission to Installer.
 */
package com.qihoo;

import android.content.Context;

import com.qihoo.download.model.DownloadMission;
import com.qihoo.install.Installer;
import com.qihoo.utils.LogUtils;

class InstallStepRunnable implements Runnable {

	final Context context;
	final DownloadMission mission;
	final DiffUpdateManager manager;

	InstallStepRunnable(DiffUpdateManager manager, Context context,
			DownloadMission mission) {
		this.manager = manager;
		this.context = context;
		this.mission = mission;
	}

	@Override
	public void run() {
		LogUtils.d("DiffUpdate",
				"InstallMissionRunable() install 2");
		Installer.install(context, mission);
	}

}
