/*
 * Checks that the MD5 helpers for strings, char arrays, streams, single files and folders agree
 * with the JDK's MD5 over UTF-8 bytes, and how blank input and a second close are handled.
 */
package com.welvolin.continuity.core.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.security.MessageDigest;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MD5Test
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Reference hash from the JDK's MessageDigest, formatted with Hex.toHex so its letter case
	 * matches the helpers' output.
	 */
	private static String md5( String text ) throws Exception
	{
		return Hex.toHex( MessageDigest.getInstance( "MD5" ).digest( text.getBytes( "UTF-8" ) ) );
	}

	@Test
	public void hashesStringsStreamsFilesAndFolders() throws Exception
	{
		// Umlauts and ß make the text differ between UTF-8 and other encodings, so the hash is
		// only equal if it is taken over UTF-8 bytes.
		String text = "Grüße aus der Sicherung";
		assertEquals( md5( text ), MD5.hash( text ) );

		ByteArrayOutputStream sink = new ByteArrayOutputStream();
		MD5OutputStream out = new MD5OutputStream( sink );
		// The first byte goes through the single-byte write and the rest through the offset write,
		// so both paths feed the digest; offset 1 is right because 'G' is one byte in UTF-8.
		out.write( 'G' );
		out.write( text.getBytes( "UTF-8" ), 1, text.getBytes( "UTF-8" ).length - 1 );
		out.close();
		assertEquals( text, sink.toString( "UTF-8" ) );
		assertEquals( md5( text ), out.getHexSignature() );
		// The count is in bytes, not chars, and covers both writes.
		assertEquals( text.getBytes( "UTF-8" ).length, out.getCount() );

		File folder = tmp.newFolder( "folder" );
		File file = new File( folder, "sub/file.txt" );
		FileUtils.writeStringToFile( file, text, "UTF-8" );
		// The empty subfolder adds nothing to the folder checksum, so the folder's digest equals
		// that of its only file.
		new File( folder, "empty" ).mkdir();
		assertEquals( md5( text ), Hex.toHex( ChecksumUtils.checksumOfFile( file, MessageDigest.getInstance( "MD5" ) ).digest() ) );
		assertEquals( md5( text ), Hex.toHex( ChecksumUtils.checksumOfDirectory( folder ).digest() ) );
	}

	@Test
	public void hashesTheWholeStringOnlyAndBlankAsEmpty() throws Exception
	{
		// Known MD5 of "abc", compared in upper-case hex.
		assertEquals( "900150983CD24FB0D6963F7D28E17F72", MD5.hash( "abc" ) );
		assertEquals( md5( "0123456789" ), MD5.hash( "0123456789" ) );
		// The char[] overload returns the same hex as a char array.
		assertArrayEquals( md5( "pässwörd" ).toCharArray(), MD5.hash( "pässwörd".toCharArray() ) );
		// A blank string and null both give "" instead of a hash, and an empty char array gives an
		// empty array.
		assertEquals( "", MD5.hash( " " ) );
		assertEquals( "", MD5.hash( (String)null ) );
		assertEquals( 0, MD5.hash( new char[ 0 ] ).length );
	}

	@Test
	public void signatureIsKeptWhenClosedTwice() throws Exception
	{
		MD5OutputStream out = new MD5OutputStream( new ByteArrayOutputStream() );
		out.write( "abc".getBytes( "US-ASCII" ) );
		// Closing a second time must not reset or recompute the digest; the signature stays that
		// of "abc".
		out.close();
		out.close();
		assertEquals( "900150983CD24FB0D6963F7D28E17F72", out.getHexSignature() );
	}
}
