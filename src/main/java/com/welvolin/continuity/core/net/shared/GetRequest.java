/*
 * Serializable request for a file version, given by directory and filename, with a resume value.
 */
package com.welvolin.continuity.core.net.shared;

import java.io.Serializable;

/**
 * This class keeps the information related to a get request
 */
public class GetRequest implements Serializable
{

	private static final long	serialVersionUID	= 3544669577234887473L;

	public String				directory			= null;
	public String				filename			= null;
	public Version				version				= null;
	/**
	 * The three-argument constructor sets this to 0.
	 */
	public long					resume				= 0;

	private GetRequest()
	{
		super();
	}

	/**
	 * Same as the four-argument form with resume 0.
	 */
	public GetRequest(String directory, String filename, Version version)
	{
		this(directory, filename, version, 0);
	}

	public GetRequest(String directory, String filename, Version version, long resume)
	{
		super();
		this.directory = directory;
		this.filename = filename;
		this.version = version;
		this.resume = resume;
	}
}
