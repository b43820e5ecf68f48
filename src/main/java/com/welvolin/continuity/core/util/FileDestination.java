package com.welvolin.continuity.core.util;

import java.io.File;
import java.io.Serializable;

/**
 * Maps an original directory and file name to a destination. The public methods are final so the
 * null checks always run, and implementations may assume non-null arguments.
 */
public abstract class FileDestination implements Serializable
{
	protected boolean overWrite;
	protected boolean fallbackToCopy;

	/**
	 * Constructor FileDestination
	 * 
	 * @param overWrite
	 */
	protected FileDestination( boolean overWrite )
	{
		super();
		this.overWrite = overWrite;
		// Always true on construction; there is no setter here, only the protected field.
		this.fallbackToCopy = true;
	}

	/**
	 * Returns the overWrite.
	 * 
	 * @return Returns a boolean
	 */
	public boolean isOverWrite()
	{
		return overWrite;
	}

	/**
	 * Returns the fallbackToCopy.
	 * 
	 * @return Returns a boolean
	 */
	public boolean isFallbackToCopy()
	{
		return fallbackToCopy;
	}

	/**
	 * Method getDestinationFile.
	 * 
	 * @param originalDirectory A String argument ( cannot be null )
	 * 
	 * @param originalFileName A String argument ( cannot be null )
	 * 
	 * @return Returns a File object
	 */
	public final File getDestinationFile( String originalDirectory, String originalFileName )
	{
		if( originalDirectory == null )
		{
			throw new IllegalArgumentException( "String [originalDirectory] argument cannot be null" );
		}

		if( originalFileName == null )
		{
			throw new IllegalArgumentException( "String [originalFileName] argument cannot be null" );
		}

		return getDestinationFileImpl( originalDirectory, originalFileName );
	}

	/**
	 * Method getDestinationDir.
	 * 
	 * @param originalDirectory A String argument ( cannot be null )
	 * 
	 * @return Returns a File object
	 */
	public final File getDestinationDir( String originalDirectory )
	{
		if( originalDirectory == null )
		{
			throw new IllegalArgumentException( "String [originalDirectory] argument cannot be null" );
		}

		return getDestinationDirImpl( originalDirectory );
	}

	protected abstract File getDestinationFileImpl( String originalDirectory, String originalFileName );

	protected abstract File getDestinationDirImpl( String originalDirectory );

	/**
	 * fallbackToCopy is not included.
	 */
	public String toString()
	{
		return this.getClass().getName() + ": overWrite='" + overWrite + "'";
	}
}
