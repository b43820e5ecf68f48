/*
 * Mutable transfer status of a file, with version, signature, hash and salt check flags, and
 * account and server space figures, all as public fields.
 */
package com.welvolin.continuity.core.net.shared;

import java.io.Serializable;

public class FileStatus extends TransferItemStatus implements Serializable {
	public long			filesize		= 0;
	public Version		version			= null;

	public byte[]		signature		= null;

	public boolean		hashOK			= false;

	/**
	 * Starts as an 8-byte array, with saltOK false until set.
	 */
	public byte[]		salt			= new byte[8];
	public boolean		saltOK			= false;

	public long			accountSize		= 0;
	public long			accountUsed		= 0;
	public long			serverFreeSpace	= 0;
}
