package com.welvolin.continuity.core.net.shared;

import java.io.Serializable;

import org.apache.commons.io.FilenameUtils;

public class DirHeader implements Serializable {
	/**
	 * Always passed through BRSPathEncoder: forward slashes, no trailing separator, "" when blank,
	 * and null when normalization fails.
	 */
	protected final String directory;
	protected final String specialFolder;
	protected final CheckPoint checkpoint;

	/**
	 * Constructor that takes the directory (without filename), with no checkpoint
	 */
	DirHeader(String directory) {
		this(directory, (CheckPoint) null);
	}

	DirHeader(String directory, String specialFolder) {
		this(directory, specialFolder, null);
	}

	/**
	 * specialFolder stays null here, while the other constructor encodes a blank one to "", so
	 * null means none was given.
	 */
	DirHeader(String directory, CheckPoint checkpoint) {
		this.directory = BRSPathEncoder.encode(directory);
		specialFolder = null;
		this.checkpoint = checkpoint;
	}

	DirHeader(String directory, String specialFolder, CheckPoint checkpoint) {
		this.directory = BRSPathEncoder.encode(directory);
		this.specialFolder = BRSPathEncoder.encode(specialFolder);
		this.checkpoint = checkpoint;
	}

	 /**
	 * @return the root of the file (retrieve this from "directory")
	 */
	public String getRoot() {
		// For example, "C:/dir" gives "C:/", "/a/b" gives "/", and "a/b" gives "".
		return FilenameUtils.getPrefix(directory);
	}

	/**
	 * @return the directory of the file
	 */
	public String getDirectory() {
		return directory;
	}

	public String getSpecialFolder() {
		return specialFolder;
	}

	/**
	 * @return The checkpoint (if any)
	 */
	public CheckPoint getCheckpoint() {
		return checkpoint;
	}
}
