/*
 * Checks that FileIterator walks a folder tree and returns the regular files and empty folders,
 * leaving out the ignored folders and all that lies below them.
 */
package com.welvolin.continuity.core.util;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileIteratorTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void walksFilesAndEmptyFoldersSkippingIgnored() throws Exception
	{
		File root = tmp.getRoot();
		File a = tmp.newFile( "a.txt" );
		// Both nested folders have to exist before newFile can create sub/deep/b.txt.
		tmp.newFolder( "sub", "deep" );
		File b = tmp.newFile( "sub/deep/b.txt" );
		File empty = tmp.newFolder( "empty" );
		File skipped = tmp.newFolder( "skipped" );
		tmp.newFile( "skipped/c.txt" );

		Set< File > seen = new HashSet< File >();
		FileIterator it = new FileIterator( root, new File[] { skipped } );
		while( it.hasNext() )
		{
			seen.add( it.next() );
		}
		// Only a, b and the empty folder come back: the root and folders that have content are not
		// returned themselves, and neither skipped nor its c.txt appear.
		assertEquals( new HashSet< Object >( java.util.Arrays.asList( a, b, empty ) ), seen );
	}

	@Test( expected = IllegalArgumentException.class )
	public void rejectsAFile() throws Exception
	{
		// The constructor requires a folder; a plain file is rejected with
		// IllegalArgumentException.
		new FileIterator( tmp.newFile( "f" ) );
	}
}
