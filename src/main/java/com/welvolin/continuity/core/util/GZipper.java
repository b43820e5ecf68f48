/*
 * Compresses a string to gzip bytes and back, encoding and decoding with UTF-8 so a round trip
 * returns the same text. IO failures become StandardException and null input raises
 * IllegalArgumentException.
 */
package com.welvolin.continuity.core.util;

import com.welvolin.continuity.core.exceptions.StandardException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * The Class GZipper.
 * 
 */
public class GZipper
{
	/**
	 * Compress.
	 * 
	 * @param uncompressed the uncompressed
	 * 
	 * @return the byte[]
	 * 
	 * @throws StandardException the standard exception
	 */
	public static byte[] compress( String uncompressed ) throws StandardException
	{
		byte[] compressed;
		if( uncompressed == null ) throw new IllegalArgumentException( "Illegal argument" );
		GZIPOutputStream gzip = null;
		try
		{
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			gzip = new GZIPOutputStream( baos );
			byte[] uncompressedBytes = uncompressed.getBytes( Charset.forName( "UTF-8" ) );
			gzip.write( uncompressedBytes, 0, uncompressedBytes.length );
			// Closing before toByteArray writes the gzip trailer; reading the buffer earlier would
			// give incomplete data.
			gzip.close();
			compressed = baos.toByteArray();
		}
		catch( IOException e )
		{
			throw new StandardException( e );
		}
		finally
		{
			// Covers the path where writing failed before the close above.
			if( null != gzip )
			{
				try
				{
					gzip.close();
				}
				catch( IOException e )
				{ // ignore.
				}
			}
		}
		return( compressed );
	}

	/**
	 * Decompress.
	 * 
	 * @param compressed the compressed
	 * 
	 * @return the string
	 * 
	 * @throws StandardException the standard exception
	 */
	public static String decompress( byte[] compressed ) throws StandardException
	{
		String uncompressed;
		if( compressed == null ) throw new IllegalArgumentException( "Illegal argument" );
		GZIPInputStream gzip = null;
		try
		{
			ByteArrayInputStream bais = new ByteArrayInputStream( compressed );
			// The constructor reads the gzip header, so non-gzip input fails here and surfaces as
			// StandardException.
			gzip = new GZIPInputStream( bais );
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			int numBytesRead = 0;
			byte[] tempBytes = new byte[ 1024 ];
			// Copies 1024-byte chunks until -1 marks the end; decoding runs only on the full
			// buffer, so UTF-8 characters split across chunks stay intact.
			while( ( numBytesRead = gzip.read( tempBytes, 0, tempBytes.length ) ) != -1 )
			{
				baos.write( tempBytes, 0, numBytesRead );
			}
			uncompressed = new String( baos.toByteArray(), Charset.forName( "UTF-8" ) );
		}
		catch( IOException e )
		{
			throw new StandardException( e );
		}
		finally
		{
			if( null != gzip )
			{
				try
				{
					gzip.close();
				}
				catch( IOException e )
				{ // ignore.
				}
			}
		}
		return( uncompressed );
	}
}
