/*
 * Drives DiffUpdateManager's install step with DownloadMission objects built over files in the
 * app's cache. For a diff mission, the manager first merges the patch with the old package. It
 * then checks the file against the mission's size and MD5, and starts the package installer only
 * when both match. The test reads the outcome as the next activity the application started, which
 * is null when nothing was installed.
 */
package com.qihoo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.qihoo.download.model.DownloadMission;

import io.sigpipe.jbsdiff.Diff;

@RunWith(RobolectricTestRunner.class)
public class DiffUpdateManagerTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private File write(String name, byte[] bytes) throws Exception {
		File file = new File(app.getCacheDir(), name);
		FileOutputStream out = new FileOutputStream(file);
		out.write(bytes);
		out.close();
		return file;
	}

	private DownloadMission mission(File file, byte[] fullPackage, boolean diff) throws Exception {
		DownloadMission m = new DownloadMission();
		m.key = file.getName();
		m.label = "update";
		m.filePath = file.getPath();
		// Size and hash always describe the full package, even for a patch mission, so a merged
		// file is checked against the target and not against the patch.
		m.size = fullPackage.length;
		// %032x gives the digest as 32 zero-padded hex digits, keeping the leading zeros that a
		// plain BigInteger hex string would drop.
		m.md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(fullPackage)));
		m.diffUpdate = diff;
		return m;
	}

	/** Runs what startInstall posted: the check on the install thread, then the main-thread step. */
	private Intent run(DownloadMission m) {
		DiffUpdateManager manager = DiffUpdateManager.getInstance();
		manager.startInstall(app, m);
		// The main looper has to be idled second: its install step is only posted once the check
		// on the install thread has run.
		shadowOf(manager.installThread.getLooper()).idle();
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void verifiedPackageReachesInstaller() throws Exception {
		byte[] apk = "full package".getBytes("UTF-8");

		File good = write("good.apk", apk);
		Intent install = run(mission(good, apk, false));
		assertNotNull(install);
		assertEquals(Intent.ACTION_INSTALL_PACKAGE, install.getAction());
		assertEquals(Uri.fromFile(good), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());

		// same size, other bytes: refused, nothing installed
		File bad = write("bad.apk", "full pack4ge".getBytes("UTF-8"));
		// Both strings are 12 bytes long, so only the MD5 check can refuse this file.
		assertNull(run(mission(bad, apk, false)));
	}

	@Test
	public void patchIsMergedWithTheInstalledPackageAndInstalled() throws Exception {
		byte[] installed = "old package, version 1.0".getBytes("UTF-8");
		byte[] apk = "new package, version 1.1 with more".getBytes("UTF-8");
		ByteArrayOutputStream patch = new ByteArrayOutputStream();
		Diff.diff(installed, apk, patch);

		DownloadMission m = mission(write("update.patch", patch.toByteArray()), apk, true);
		m.oldFilePath = write("installed.apk", installed).getPath();
		Intent install = run(m);
		assertNotNull(install);
		// The installer intent points at the merged file, whose bytes must equal the new package
		// exactly.
		assertArrayEquals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));

		// a patch made against other bytes: the merged file fails the check, so the mission goes
		// back to a full download and nothing is installed
		ByteArrayOutputStream other = new ByteArrayOutputStream();
		Diff.diff("new package, version 1.0 with more".getBytes("UTF-8"), apk, other);
		m = mission(write("other.patch", other.toByteArray()), apk, true);
		m.oldFilePath = write("installed.apk", installed).getPath();
		assertNull(run(m));
		assertFalse(m.isDiffUpdate());
	}
}
