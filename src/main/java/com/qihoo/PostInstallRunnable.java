package com.qihoo;

import com.qihoo.install.Installer;
import com.qihoo.utils.LogUtils;

class PostInstallRunnable implements Runnable {

	final MissionCheckRunnable mission;

	PostInstallRunnable(MissionCheckRunnable mission) {
		this.mission = mission;
	}

	@Override
	public void run() {
		LogUtils.d("DiffUpdate",
				"InstallMissionRunable() install 3");
		Installer.install(mission.context, mission.mission);
	}

}
