/*
 * Stand-in for com.qihoo.install.Installer (the update SDK), with the member com.qihoo calls: the
 * mission's package file goes to Android's package installer.
 */
package com.qihoo.install;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.qihoo.download.model.DownloadMission;

import java.io.File;

public class Installer {

	public static void install(Context context, DownloadMission mission) {
		Intent intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
		intent.setDataAndType(Uri.fromFile(new File(mission.filePath)),
				"application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
