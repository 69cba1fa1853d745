/*
 * Stand-in for com.qihoo.download.MissionVerifier (the update SDK), with the member
 * com.qihoo.DiffUpdateManager calls: the mission's file must exist and have the size and MD5 that
 * the mission gives for the full package.
 */
package com.qihoo.download;

import com.qihoo.download.model.DownloadMission;
import com.qihoo.utils.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Rejects a missing or wrong-sized file before hashing it, then compares the file's hex MD5 with
 * mission.md5 ignoring case; a read error counts as a failed check.
 */
public class MissionVerifier {

	private static final MissionVerifier instance = new MissionVerifier();

	public static MissionVerifier getInstance() {
		return instance;
	}

	public boolean verify(DownloadMission mission) {
		File file = new File(mission.filePath);
		if (!file.isFile() || file.length() != mission.size) {
			LogUtils.d("MissionVerifier", "size differs: " + mission.filePath);
			return false;
		}
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			InputStream in = new FileInputStream(file);
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) > 0) {
					digest.update(buffer, 0, n);
				}
			} finally {
				in.close();
			}
			StringBuilder hex = new StringBuilder();
			for (byte b : digest.digest()) {
				hex.append(String.format("%02x", b & 0xff));
			}
			boolean same = hex.toString().equalsIgnoreCase(mission.md5);
			LogUtils.d("MissionVerifier", (same ? "md5 ok: " : "md5 differs: ") + mission.filePath);
			return same;
		} catch (IOException e) {
			LogUtils.d("MissionVerifier", "unreadable: " + e);
			return false;
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
