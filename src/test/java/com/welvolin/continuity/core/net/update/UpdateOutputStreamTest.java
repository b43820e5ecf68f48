/*
 * Checks UpdateOutputStream's byte count and signature, and VersionFile's round trip through a
 * file and through streams.
 */
package com.welvolin.continuity.core.net.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UpdateOutputStreamTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void writesAnUpdateFileAndItsVersionFile() throws Exception
	{
		File update = tmp.newFile( "update.bin" );
		UpdateOutputStream out = new UpdateOutputStream( new FileOutputStream( update ) );
		out.write( 'a' );
		// Offset 1 and length 2 write only "bc", so the file holds "abc" and the count is 3.
		out.write( "xbcx".getBytes( "US-ASCII" ), 1, 2 );
		// No signature exists until the stream is closed.
		assertNull( out.getSignature() );
		out.close();
		// A second close must neither throw nor change the count or signature.
		out.close();

		assertEquals( "abc", FileUtils.readFileToString( update, "US-ASCII" ) );
		assertEquals( 3, out.getCount() );
		assertEquals( "900150983CD24FB0D6963F7D28E17F72", out.getSignature() );

		File file = new File( tmp.getRoot(), "version.xml" );
		VersionFile version = new VersionFile( file );
		// With no version.xml yet, the server is null and autoupdate defaults to "1.00.000".
		assertNull( version.getServer() );
		assertEquals( "1.00.000", version.getAutoupdate() );
		version.setAutoupdate( "2.01.003" );

		// Rereading the file shows setAutoupdate wrote it, with an empty server value.
		version = new VersionFile( file );
		assertEquals( "", version.getServer() );
		assertEquals( "2.01.003", version.getAutoupdate() );
	}

	@Test
	public void versionFileWritesAndReadsBothVersions() throws Exception
	{
		ByteArrayOutputStream xml = new ByteArrayOutputStream();
		new VersionFile( " 5.2.1 ", "1.02.004" ).write( xml );

		VersionFile version = new VersionFile( new ByteArrayInputStream( xml.toByteArray() ) );
		// The spaces around the server version are trimmed on write or read.
		assertEquals( "5.2.1", version.getServer() );
		assertEquals( "1.02.004", version.getAutoupdate() );
	}
}
