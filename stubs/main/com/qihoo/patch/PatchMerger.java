/*
 * Stand-in for com.qihoo.patch.PatchMerger (the update SDK's patch merger), with the member
 * com.qihoo.DiffUpdateManager calls. It applies the mission's bsdiff patch to the installed package
 * (mission.oldFilePath) with jbsdiff, writes the full package beside the patch and points
 * mission.filePath at it; a patch it can't apply is a failed merge, and DiffUpdateManager sends the
 * mission back to a full download.
 */
package com.qihoo.patch;

import com.qihoo.download.model.DownloadMission;
import com.qihoo.utils.LogUtils;

import io.sigpipe.jbsdiff.Patch;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;

public class PatchMerger {

	private static final PatchMerger instance = new PatchMerger();

	public static PatchMerger getInstance() {
		return instance;
	}

	public boolean merge(DownloadMission mission) {
		File merged = new File(mission.filePath.replaceAll("\\.patch2?$", "") + ".apk");
		try {
			OutputStream out = new FileOutputStream(merged);
			try {
				Patch.patch(read(mission.oldFilePath), read(mission.filePath), out);
			} finally {
				out.close();
			}
		} catch (Exception e) {
			LogUtils.d("PatchMerger", "merge failed: " + e);
			return false;
		}
		mission.filePath = merged.getPath();
		return true;
	}

	private static byte[] read(String path) throws IOException {
		RandomAccessFile file = new RandomAccessFile(path, "r");
		try {
			byte[] bytes = new byte[(int) file.length()];
			file.readFully(bytes);
			return bytes;
		} finally {
			file.close();
		}
	}
}
