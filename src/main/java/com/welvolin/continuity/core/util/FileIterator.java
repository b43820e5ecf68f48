package com.welvolin.continuity.core.util;

import java.io.File;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Stack;
import java.util.Vector;

/**
 * Class FileIterator
 * 
 */
public class FileIterator implements Iterator< File >
{
	private Stack< Enumeration< File > > enumStack; // Allows us to keep the
													// position up till which
													// we have looked in a
													// particular directory so
													// we can "resume" from
													// that location
	private Enumeration< File > currentEnum; // Current position
	private File[] filesToIgnore; // Files to skip

	/**
	 * Constructor FileIterator
	 * 
	 * @param dir
	 */
	public FileIterator( File dir )
	{
		super();
		if( dir == null )
		{
			throw new IllegalArgumentException( "File [dir] argument cannot be null" );
		}
		// Only an existing directory is accepted. The root itself is never returned, only what
		// lies below it.
		if( dir.exists() && dir.isDirectory() )
		{
			enumStack = new Stack< Enumeration< File > >();
			currentEnum = getFileList( dir ).elements();
		}
		else
		{
			throw new IllegalArgumentException( "File [dir] does not exist or is not a directory" );
		}
	}

	public FileIterator( File dir, File[] filesToIgnore )
	{
		super();
		if( dir == null )
		{
			throw new IllegalArgumentException( "File [dir] argument cannot be null" );
		}
		if( dir.exists() && dir.isDirectory() )
		{
			// Ignore entries are matched with File.equals, which compares path strings, so they
			// must be spelled as new File(dir, name) would build them.
			this.filesToIgnore = filesToIgnore;
			enumStack = new Stack< Enumeration< File > >();
			currentEnum = getFileList( dir ).elements();
		}
		else
		{
			throw new IllegalArgumentException( "File [dir] does not exist or is not a directory" );
		}
	}

	/**
	 * Method hasNext.
	 * 
	 * @return Returns a boolean
	 */
	public boolean hasNext()
	{
		// This is what resumes a parent directory once a child listing is exhausted; next() never
		// pops the stack, so call hasNext() before each next().
		if( currentEnum.hasMoreElements() )
		{
			return true;
		}
		else if( enumStack.isEmpty() )
		{
			return false;
		}
		else
		{
			// Pop next element in stack and call hasNext
			currentEnum = enumStack.pop();
			return hasNext();
		}
	}

	/**
	 * Method next.
	 * 
	 * @return Returns a File object
	 */
	public File next()
	{
		// Walks depth-first. Non-empty directories are entered and not returned; files and empty
		// or unreadable directories are returned as elements. Order within a directory is whatever
		// File.list gives.
		File nextElement = null;

		// If we find a directory, recurse
		while( nextElement == null )
		{
			File file = currentEnum.nextElement();

			if( file.isDirectory() )
			{
				Vector< File > fileList = getFileList( file );
				if( fileList.size() > 0 )
				{
					// Save the parent's position so hasNext can resume it after this subdirectory.
					enumStack.push( currentEnum ); // Push the current
													// enumeration so we can
													// resume
					currentEnum = fileList.elements();
				}
				else
				{
					nextElement = file;
				}
			}
			else
			{
				nextElement = file;
			}
		}
		return nextElement;
	}

	/**
	 * Method remove.
	 */
	public void remove()
	{
		throw new UnsupportedOperationException( "Remove not supported" );
	}

	private Vector< File > getFileList( File dir )
	{
		Vector< File > filesVector = new Vector< File >();
		// list() returns null for an unreadable directory, which then counts as empty.
		String[] files = dir.list();
		if( files != null )
		{
			for( String file : files )
			{
				File fileObj = new File( dir, file );
				if( !partOfIgnoreList( fileObj ) )
				{
					filesVector.add( fileObj );
				}
			}
		}
		return filesVector;
	}

	private boolean partOfIgnoreList( File file )
	{
		if( filesToIgnore != null )
		{
			for( File fileToIgnore : filesToIgnore )
			{
				if( file.equals( fileToIgnore ) )
				{
					return true;
				}
			}
		}
		return false;
	}
}
