/*
 * Mutable, serializable description of a file's size, compression flag and dates, with
 * constructors that copy another instance or take the compression flag as a boolean or as text.
 */
package com.welvolin.continuity.core.net.shared;

import java.io.Serializable;
import java.util.Date;

/**
 * @purpose To provide information about a given file.
 */
public class FileAttributes implements Serializable {

	public long filesize = 0;
	/**
	 * ShippableManifest reads this to decide whether side-file content is deflated.
	 */
	public boolean compressed = false;
	public Date createdDate = null;
	public Date modifiedDate = null;

	public FileAttributes() {
	}

	/**
	 * Copies the Date references, so the copy and the source share the same Date objects.
	 */
	public FileAttributes(final FileAttributes attributes) {
		if (attributes == null)
			throw new IllegalArgumentException("Invalid attributes");

		filesize = attributes.filesize;
		compressed = attributes.compressed;
		createdDate = attributes.createdDate;
		modifiedDate = attributes.modifiedDate;
	}

	public FileAttributes(final long filesize, final String compressed, final Date createdDate, final Date modifiedDate) {
		this.filesize = filesize;

		setCompressed( compressed );

		this.createdDate = createdDate;
		this.modifiedDate = modifiedDate;
	}

	public FileAttributes(final long filesize, final boolean compressed, final Date createdDate, final Date modifiedDate) {
		this.filesize = filesize;

		this.compressed = compressed;

		this.createdDate = createdDate;
		this.modifiedDate = modifiedDate;
	}

	private void setCompressed( String compressed )
	{
		// Only the exact string "Y" gives true; "y", "N", other text and null all give false.
		this.compressed = compressed != null ? compressed.equals( "Y" ) : false;
	}
}
