package com.welvolin.continuity.core.util;

import java.io.IOException;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Class MD5OutputStream
 */
public class MD5OutputStream extends OutputStream
{
	/**
	 * Passes bytes through to outputStream while hashing them with MD5 and counting them.
	 */
	private OutputStream outputStream;
	private MessageDigest md5;
	private byte[] signature;
	private long count;

	/**
	 * Constructor MD5OutputStream
	 * 
	 * @param outputStream The OutputStream
	 */
	public MD5OutputStream( OutputStream outputStream )
	{
		super();
		if( outputStream == null )
		{
			throw new IllegalArgumentException( "OutputStream [outputStream] argument cannot be null" );
		}
		this.outputStream = outputStream;
		try
		{
			md5 = MessageDigest.getInstance( "MD5" );
		}
		catch( NoSuchAlgorithmException e )
		{
			// Rare, shouldnt happen, just ignore void-catch
		}
	}

	/**
	 * Method close.
	 * 
	 * @throws IOException
	 */
	public void close() throws IOException
	{
		outputStream.close();
		// The digest is taken once, on the first close, because digest() resets the MessageDigest;
		// later closes keep the first signature.
		if( signature == null )
		{
			signature = md5.digest();
		}
	}

	/**
	 * Method flush.
	 * 
	 * @throws IOException
	 */
	public void flush() throws IOException
	{
		outputStream.flush();
	}

	/**
	 * Method write.
	 * 
	 * @param b The byte[] b
	 * @param off The int off
	 * @param len The int len
	 * 
	 * @throws IOException
	 */
	public void write( byte[] b, int off, int len ) throws IOException
	{
		// The target is written first, so bytes whose write throws are neither hashed nor counted.
		outputStream.write( b, off, len );
		md5.update( b, off, len );
		count += len;
	}

	/**
	 * Method write.
	 * 
	 * @param b The byte[] b
	 * 
	 * @throws IOException
	 */
	public void write( byte[] b ) throws IOException
	{
		outputStream.write( b );
		md5.update( b );
		count += b.length;
	}

	/**
	 * Method write.
	 * 
	 * @param b The int b
	 * 
	 * @throws IOException
	 */
	public void write( int b ) throws IOException
	{
		outputStream.write( b );
		// Only the low eight bits are written and hashed, as OutputStream.write(int) specifies.
		md5.update( ( byte )b );
		count += 1;
	}

	/**
	 * Method getSignature.
	 * 
	 * @return byte[]
	 */
	public byte[] getSignature()
	{
		// Null until close(); getHexSignature then returns "".
		return signature;
	}

	/**
	 * Method getHexSignature.
	 * 
	 * @return String
	 */
	public String getHexSignature()
	{
		return Hex.toHex( signature );
	}

	/**
	 * Method getCount.
	 * 
	 * @return Returns a long
	 */
	public long getCount()
	{
		return count;
	}
}
