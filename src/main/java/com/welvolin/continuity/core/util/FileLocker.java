/*
 * Holds a shared lock on an existing file through the channel of a read stream until release is
 * called. The stream must stay open while the lock is held, so it is closed only on release or
 * when locking fails. release does nothing unless lock succeeded.
 */
package com.welvolin.continuity.core.util;

import com.welvolin.continuity.core.exceptions.stdexceptions.FileCouldNotBeLockedException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

public class FileLocker
{
	private File file;
	private FileInputStream fileInputStream;
	private FileLock fileLock;
	private boolean fileLocked;

	public FileLocker( File file )
	{
		if( file == null )
		{
			throw new IllegalArgumentException( "File [file] argument cannot be null" );
		}
		this.file = file;
	}

	public void lock() throws FileCouldNotBeLockedException, FileNotFoundException, IOException
	{
		if( !file.exists() ) throw new FileNotFoundException( "Failed to lock file, file does not exist: " + file );

		try
		{
			fileInputStream = new FileInputStream( file );
			FileChannel fileChannel = fileInputStream.getChannel();
			// Shared lock over the whole file; tryLock returns null instead of waiting when a
			// conflicting lock is held elsewhere.
			fileLock = fileChannel.tryLock( 0L, Long.MAX_VALUE, true );
			if( fileLock == null )
			{
				throw new FileCouldNotBeLockedException( "Could not lock file: " + file );
			}
			fileLocked = true;
		}
		catch( FileNotFoundException e )
		{
			// The file can disappear or become unreadable between the exists check and opening it.
			throw new FileCouldNotBeLockedException( "Could not lock file: " + file );
		}
		finally
		{
			// Closes the stream only when locking failed.
			if( !fileLocked ) StreamUtils.close( fileInputStream );
		}
	}

	public void release() throws IOException
	{
		// Guard makes release a no-op before a lock and on repeated calls.
		if( fileLock != null && isFileLocked() )
		{
			fileLock.release();
			fileInputStream.close();
			fileLocked = false;
		}
	}

	public void releaseQuietly()
	{
		try
		{
			release();
		}
		catch( IOException ignore )
		{
		}
	}

	public boolean isFileLocked()
	{
		return fileLocked;
	}
}
