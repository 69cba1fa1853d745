/*
 * Stand-in for com.qihoo.download.model.DownloadMission (the update SDK's download mission), with
 * the members com.qihoo.DiffUpdateManager calls, what MissionVerifier checks (the file the mission
 * brought down and what the mission says of the full package: MD5 and size) and what PatchMerger
 * merges (the patch and the installed package).
 */
package com.qihoo.download.model;

public class DownloadMission {

	/** Identifies the mission. */
	public String key;
	/** Recorded when the install starts; may be empty. */
	public String label;
	/**
	 * The downloaded file: the package, or a ".patch" / ".patch2" file for a diff update, which
	 * PatchMerger replaces with the merged package.
	 */
	public String filePath;
	/** The installed package that a patch is made against. */
	public String oldFilePath;
	/** Hex MD5 of the full package. */
	public String md5;
	/** Size of the full package in bytes. */
	public long size;
	/** True while the mission brings down a patch rather than the full package. */
	public boolean diffUpdate;

	public boolean isDiffUpdate() {
		return diffUpdate;
	}

	/** Back to the start, for a download of the full package. */
	public void reset() {
		diffUpdate = false;
	}
}
