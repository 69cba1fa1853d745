/*
 * Main-thread step that installs a full package once MissionCheckRunnable has verified it. It
 * reads the context and mission from that check object when it runs.
 */
package com.qihoo;

import com.qihoo.install.Installer;
import com.qihoo.utils.LogUtils;

class PostInstallRunnable implements Runnable {

	final MissionCheckRunnable check;

	PostInstallRunnable(MissionCheckRunnable check) {
		this.check = check;
	}

	@Override
	public void run() {
		LogUtils.d("DiffUpdate",
				"InstallMissionRunable() install 3");
		Installer.install(check.context, check.mission);
	}

}
