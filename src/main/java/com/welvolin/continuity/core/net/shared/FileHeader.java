package com.welvolin.continuity.core.net.shared;

public class FileHeader extends DirHeader {
	/**
	 * Unlike the directory, the filename is kept as given, with no encoding.
	 */
	protected final String filename;

	/**
	 * Constructor that takes the directory and filename, with no checkpoint
	 */
	FileHeader(String directory, String filename) {
		super(directory);
		this.filename = filename;
	}

	FileHeader(String directory, String filename, CheckPoint checkpoint) {
		super(directory, checkpoint);
		this.filename = filename;
	}

	FileHeader(String directory, String specialFolder, String filename, CheckPoint checkpoint) {
		super(directory, specialFolder, checkpoint);
		this.filename = filename;
	}

	/**
	 * @return the filename
	 */
	public String getFilename() {
		return filename;
	}


	/**
	 * @return whether this is a directory (based on the absence of filename)
	 */
	public boolean isDirectory() {
		return !isFile();
	}

	/**
	 * @return whether this is a file (based on the presence of filename)
	 */
	public boolean isFile() {
		// A null, empty or whitespace-only filename marks a directory.
		return filename != null && filename.trim().length() != 0;
	}

	public String getPath() {
		// Requires a non-null directory. For example, "a/b" with "c" gives "a/b/c", and a
		// directory alone gives "a/b".
		StringBuilder path = new StringBuilder(directory);

		if (isFile()) {
			path.append(BRSConstants.SEPARATOR).append(filename);
		}

		return path.toString();
	}
}
