/*
 * Wraps another output stream so that every byte written is passed through unchanged while also
 * being counted and fed into an MD5 digest. Each write overload forwards to the wrapped stream
 * first, then updates the digest and the byte count. Closing finishes the digest into a hex
 * signature, so getSignature returns null until close has been called.
 */
package com.welvolin.continuity.core.net.update;

import com.welvolin.continuity.core.util.Hex;

import java.io.IOException;
import java.io.OutputStream;
import java.security.MessageDigest;

public class UpdateOutputStream extends OutputStream
{
	private OutputStream stream = null;
	private MessageDigest md5 = null;
	private long count = 0;
	private String signature = null;

	public UpdateOutputStream( final OutputStream stream )
	{
		this.stream = stream;
		try { this.md5 = MessageDigest.getInstance( "MD5" ); }
		catch( Exception x ) {}
	}

	@Override
	public void close() throws IOException
	{
		stream.close();
		// The signature is computed on the first close only, because digest() resets the
		// MessageDigest and a second call would hash an empty input.
		if( signature == null )
			signature = Hex.toHex( md5.digest() );
	}

	@Override
	public void flush() throws IOException
	{
		stream.flush();
	}

	@Override
	public void write( byte[] buffer, int offset, int length ) throws IOException
	{
		stream.write( buffer, offset, length );
		md5.update( buffer, offset, length );
		count += length;
	}

	@Override
	public void write( byte[] buffer ) throws IOException
	{
		stream.write( buffer );
		md5.update( buffer );
		count += buffer.length;
	}

	@Override
	public void write( int b ) throws IOException
	{
		stream.write( b );
		md5.update( (byte)b );
		++count;
	}

	public long getCount()
	{
		return count;
	}

	public String getSignature()
	{
		return( signature );
	}
}
