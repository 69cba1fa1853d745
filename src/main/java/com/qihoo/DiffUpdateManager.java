/*
 * Coordinates installing a downloaded update. startInstall hands the mission to a background
 * worker thread, where MissionCheckRunnable chooses between merging a patch and verifying a full
 * package. mergeAndInstall runs on that worker: it merges, verifies the result, and posts the next
 * step to the main thread, either an install or a fresh download. The single shared instance owns
 * the worker thread and the main-thread Handler that every step uses.
 */
package com.qihoo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qihoo.download.MissionVerifier;
import com.qihoo.download.model.DownloadMission;
import com.qihoo.patch.PatchMerger;
import com.qihoo.utils.LogUtils;
import com.qihoo.utils.record.RecordUtils;
import com.qihoo.utils.thread.WorkerThread;

public class DiffUpdateManager {

	/**
	 * Created eagerly when the class loads, and getInstance always returns this one object.
	 */
	private static DiffUpdateManager instance = new DiffUpdateManager();

	public static DiffUpdateManager getInstance() {
		return instance;
	}
	Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * Created and started on the first startInstall call, then reused for later missions.
	 */
	WorkerThread installThread = null;

	public void startInstall(Context context,
			DownloadMission mission) {
		if (installThread == null) {
			installThread = new WorkerThread("install_thread");
			installThread.start();
		}
		// The check runs off the calling thread, and the label is recorded right after posting
		// without waiting for the check.
		installThread.post(new MissionCheckRunnable(this, context, mission));
		if (!TextUtils.isEmpty(mission.label)) {
			RecordUtils.record(context, mission.label);
		}
	}

	// Merges the patch into a full apk, then installs it or falls back to a full download.
	void mergeAndInstall(Context context,
			DownloadMission mission) {
		boolean canInstall = false;

		LogUtils.d("DiffUpdate",
				"mergeApk run() begin " + hashCode());

		// Verification only runs after a successful merge; a failed merge and a failed check both
		// leave canInstall false.
		boolean success = PatchMerger.getInstance().merge(mission);
		if (success) {
			LogUtils.d("DiffUpdate", "mergeApk merge ok ");
			boolean check_success = MissionVerifier.getInstance()
					.verify(mission);
			if (check_success) {
				LogUtils.d("DiffUpdate", "mergeApk check ok 2 ");
				canInstall = true;
			}
		}

		if (!canInstall) {
			mainHandler.post(new DownloadStepRunnable(this, mission));
		} else {
			mainHandler.post(new InstallStepRunnable(this, context, mission));
		}
	}
}
