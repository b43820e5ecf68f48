/*
 * Checks the FileLocker lifecycle of lock, release and locking again through a new instance, the
 * exceptions for a missing file and for a folder, and that a lock refused because the same JVM
 * already holds one still closes the stream the locker opened.
 */
package com.welvolin.continuity.core.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.welvolin.continuity.core.exceptions.stdexceptions.FileCouldNotBeLockedException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.lang.reflect.Field;
import java.nio.channels.OverlappingFileLockException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileLockerTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void locksReleasesAndLocksAgain() throws Exception
	{
		File file = tmp.newFile( "data.bin" );
		FileLocker locker = new FileLocker( file );
		locker.lock();
		assertTrue( locker.isFileLocked() );
		locker.release();
		assertFalse( locker.isFileLocked() );

		// a lock still held would make this throw OverlappingFileLockException
		FileLocker again = new FileLocker( file );
		again.lock();
		assertTrue( again.isFileLocked() );
		// releaseQuietly clears the locked state just as release does.
		again.releaseQuietly();
		assertFalse( again.isFileLocked() );
	}

	@Test( expected = FileNotFoundException.class )
	public void missingFileIsNotFound() throws Exception
	{
		// A missing file surfaces as FileNotFoundException from this construct-and-lock
		// expression, not wrapped in FileCouldNotBeLockedException.
		new FileLocker( new File( tmp.getRoot(), "missing" ) ).lock();
	}

	@Test( expected = FileCouldNotBeLockedException.class )
	public void folderCannotBeLocked() throws Exception
	{
		// A folder, unlike a missing file, gives FileCouldNotBeLockedException.
		new FileLocker( tmp.newFolder( "dir" ) ).lock();
	}

	@Test
	public void failedLockClosesTheFile() throws Exception
	{
		File file = tmp.newFile( "held.bin" );
		FileLocker holder = new FileLocker( file );
		holder.lock();
		FileLocker other = new FileLocker( file );
		try
		{
			// While holder keeps its lock, a second lock on the same file in this JVM throws
			// OverlappingFileLockException, which FileLocker passes on unwrapped.
			other.lock();
			fail();
		}
		catch( OverlappingFileLockException expected )
		{
		}
		holder.release();
		// Reads the private field fileInputStream by reflection, so renaming that field breaks
		// this test; the failed locker's channel must be closed, proving lock() closes what it
		// opened when locking fails.
		Field stream = FileLocker.class.getDeclaredField( "fileInputStream" );
		stream.setAccessible( true );
		assertFalse( ( ( FileInputStream )stream.get( other ) ).getChannel().isOpen() );
	}
}
