/*
 * Builds path strings inside a store directory for queue, restore queue and cache entries. A path
 * is the canonical store directory, an area folder, the plugin ID, an optional context folder and
 * the unique ID written as sixteen hex digits split into two-digit folders. Restore paths start
 * instead at a queue directory that the RestoreQueueHandler creates for the given file.
 */
package com.welvolin.continuity.core.util;

import com.welvolin.continuity.common.util.OperatingSystem;

import java.io.File;
import java.io.IOException;

public class FilePathEncoder
{
	private File storeDir;

	public FilePathEncoder( File storeDir )
	{
		this.storeDir = storeDir;
	}

	public String encodeQueueFilePath( PathSpec pathSpec )
	{
		return( encodeQueuePath( pathSpec.getPluginID(), pathSpec.getExtraContext() ) + getLocation( pathSpec.getUniqueID() ) );
	}

	public String encodeRestoreQueueFilePath( File file, PathSpec pathSpec, RestoreQueueHandler restoreQueueHandler ) throws IOException
	{
		return( encodeRestoreQueuePath( file, pathSpec.getPluginID(), pathSpec.getExtraContext(), restoreQueueHandler ) + getLocation( pathSpec.getUniqueID() ) );
	}

	public String encodeQueuePath( String pluginID, String extraContext )
	{
		extraContext = validateContext( extraContext );
		return( getQueuePath() + OperatingSystem.fileSeparator() + pluginID + OperatingSystem.fileSeparator() + extraContext );
	}

	public String encodeRestoreQueuePath( File file, String pluginID, String extraContext, RestoreQueueHandler restoreQueueHandler ) throws IOException
	{
		if( restoreQueueHandler == null ) throw new IllegalArgumentException( "RestoreQueueHandler is required" );
		extraContext = validateContext( extraContext );
		File queue = restoreQueueHandler.createQueue( file );
		return( queue.getAbsolutePath() + OperatingSystem.fileSeparator() + pluginID + OperatingSystem.fileSeparator() + extraContext );
	}

	public String getQueuePath()
	{
		return( getStoreLocation() + OperatingSystem.fileSeparator() + "queue" );
	}

	public String encodeCachePath( PathSpec pathSpec )
	{
		// Normalizes the context on the caller's PathSpec as a side effect, yet the returned cache
		// path holds no context folder.
		pathSpec.setExtraContext( validateContext( pathSpec.getExtraContext() ) );
		return( getCachePath() + OperatingSystem.fileSeparator() + pathSpec.getPluginID() + OperatingSystem.fileSeparator() + getLocation( pathSpec.getUniqueID() ) );
	}

	public String getCachePath()
	{
		return( getStoreLocation() + OperatingSystem.fileSeparator() + "cache" );
	}

	private String getStoreLocation()
	{
		try
		{
			// Canonical resolution can throw IOException, wrapped unchecked so the path builders
			// declare no exception.
			return( storeDir.getCanonicalPath() );
		}
		catch( Exception e )
		{
			throw new RuntimeException( e );
		}
	}

	private String validateContext( String context )
	{
		// Null or blank context becomes empty; otherwise it is given a leading and trailing
		// separator, either slash style counting, so "logs" becomes separator, logs, separator.
		if( context == null || context.trim().equals( "" ) )
		{
			context = "";
		}
		else
		{
			if( !context.startsWith( "/" ) && !context.startsWith( "\\" ) ) context = OperatingSystem.fileSeparator() + context;
			if( !context.endsWith( "/" ) && !context.endsWith( "\\" ) ) context += OperatingSystem.fileSeparator();
		}
		return( context );
	}

	private String getLocation( long pathID )
	{
		StringBuffer location = new StringBuffer();
		location.append( Hex.toHex( pathID ) );
		// Step 3 skips each inserted separator. Example with slash: 0x1234 gives 0000000000001234,
		// then 00/00/00/00/00/00/12/34, seven separators.
		for( int i = 2; i < location.length(); i += 3 )
		{
			location.insert( i, OperatingSystem.fileSeparator() );
		}
		return( location.toString() );
	}
}
