/*
 * FileHeader that also carries a backup version and file attributes; its constructors are
 * package-private, and ShippableManifest reads the attributes to decide compression.
 */
package com.welvolin.continuity.core.net.shared;

import java.io.Serializable;

/**
 * This class keeps the information related to a file header sent to the client
 * in order to restore the file
 */
public class BackupFileHeader extends FileHeader implements Serializable {
	private final Version version;
	private final FileAttributes attributes;

	BackupFileHeader(String directory, String filename, Version version, CheckPoint checkpoint, FileAttributes attributes) {
		super(directory, filename, checkpoint);
		this.version = version;
		this.attributes = attributes;
	}

	BackupFileHeader(String directory, String specialFolder, String filename, Version version, CheckPoint checkpoint, FileAttributes attributes) {
		super(directory, specialFolder, filename, checkpoint);
		this.version = version;
		this.attributes = attributes;
	}

	public Version getVersion() {
		return version;
	}

	public FileAttributes getAttributes()
	{
		return this.attributes;
	}

	/**
	 * Reads fields of version, so it needs a non-null version.
	 */
	public String toString() {
		return "FileHeader: directory='" + getDirectory() + "', filename='"
				+ getFilename() + "', version='" + version.getVersion()
				+ "', parent version='" + version.getParentVersion() + "'";
	}
}
