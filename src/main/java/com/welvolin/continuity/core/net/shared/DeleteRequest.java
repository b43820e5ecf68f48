package com.welvolin.continuity.core.net.shared;

import java.io.Serializable;

/**
 * This class keeps the information related to a delete request
 */
public class DeleteRequest implements Serializable {
	public BackupFileHeader	header		= null;

	/**
	 * Leaves header null and can be reached only from inside this class.
	 */
	private DeleteRequest()
	{
		super();
	}

	public DeleteRequest(BackupFileHeader header)
	{
		super();
		this.header = header;
	}
}
