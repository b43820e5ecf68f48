/*
 * Checks that GZipper round-trips a string through gzip with its characters intact and that bytes
 * which are not gzip data raise StandardException.
 */
package com.welvolin.continuity.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;

import org.junit.Test;

import com.welvolin.continuity.core.exceptions.StandardException;

public class GZipperTest
{
	@Test
	public void gzipsAStringAndBack() throws Exception
	{
		// A run of 5000 'x' characters between markup holding ü and € compresses to under 200
		// bytes, and the non-ASCII characters check the text survives with its encoding.
		String text = "<policy name='Zürich €'>" + new String( new char[ 5000 ] ).replace( '\0', 'x' ) + "</policy>";
		byte[] compressed = GZipper.compress( text );

		assertTrue( compressed.length < 200 );
		assertEquals( text, GZipper.decompress( compressed ) );
	}

	@Test
	public void dataThatIsNotGzipFails()
	{
		try
		{
			GZipper.decompress( "plain".getBytes() );
			fail();
		}
		catch( StandardException expected )
		{
			// The failure is wrapped: decompress throws StandardException with the underlying
			// IOException as its cause.
			assertTrue( expected.getCause() instanceof IOException );
		}
	}
}
