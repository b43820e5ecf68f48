/*
 * Checks that the directory checksum feeds the bytes of every file in a tree into one MD5 digest,
 * taken in file-name order, and that both checksum entry points reject the wrong kind of path. The
 * TemporaryFolder rule gives each test a fresh folder, so files from one test never reach another.
 */
package com.welvolin.continuity.core.util;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.security.MessageDigest;
import java.util.Arrays;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ChecksumUtilsTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void folderChecksumCoversEveryFileInTheTree() throws Exception
	{
		File folder = tmp.newFolder( "folder" );
		FileUtils.writeStringToFile( new File( folder, "a.txt" ), "first", "UTF-8" );
		// FileUtils creates the missing sub folder, so the tree holds one nested file whose
		// content comes after a.txt's in the digest.
		FileUtils.writeStringToFile( new File( folder, "sub/b.txt" ), "second", "UTF-8" );

		byte[] checksum = ChecksumUtils.checksumOfDirectory( folder ).digest();

		// the files are taken in name order
		MessageDigest md5 = MessageDigest.getInstance( "MD5" );
		// The expected value is a single MD5 over the file contents joined with no separator,
		// "first" then "second", so names and folder layout add nothing to the digest.
		assertTrue( Arrays.equals( md5.digest( "firstsecond".getBytes( "UTF-8" ) ), checksum ) );
	}

	@Test
	public void folderChecksumDoesNotDependOnListingOrder() throws Exception
	{
		File folder = tmp.newFolder( "many" );
		for( char c = 'a'; c <= 'j'; c++ )
		{
			// Ten files a.txt to j.txt each hold their own letter, so whatever order the file
			// system lists them in, the digest must equal the MD5 of "abcdefghij".
			FileUtils.writeStringToFile( new File( folder, c + ".txt" ), "" + c, "UTF-8" );
		}
		byte[] expected = MessageDigest.getInstance( "MD5" ).digest( "abcdefghij".getBytes( "UTF-8" ) );
		assertTrue( Arrays.equals( expected, ChecksumUtils.checksumOfDirectory( folder ).digest() ) );
	}

	@Test
	public void rejectsMissingFoldersFilesAsFoldersAndFoldersAsFiles() throws Exception
	{
		File file = tmp.newFile( "file.txt" );
		// A missing path and a plain file must both make checksumOfDirectory throw
		// IllegalArgumentException; fail reports the path that was wrongly accepted.
		for( File bad : new File[] { new File( tmp.getRoot(), "missing" ), file } )
		{
			try
			{
				ChecksumUtils.checksumOfDirectory( bad );
				fail( bad.toString() );
			}
			catch( IllegalArgumentException expected )
			{
			}
		}
		try
		{
			// The reverse case: checksumOfFile given a folder must throw IllegalArgumentException
			// too.
			ChecksumUtils.checksumOfFile( tmp.getRoot(), MessageDigest.getInstance( "MD5" ) );
			fail();
		}
		catch( IllegalArgumentException expected )
		{
		}
	}
}
