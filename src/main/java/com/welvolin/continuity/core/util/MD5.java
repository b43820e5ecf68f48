package com.welvolin.continuity.core.util;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.commons.lang.StringUtils;

/**
 * The Class MD5.
 * 
 */
public class MD5
{
	/**
	 * Hash.
	 * 
	 * @param password the password
	 * 
	 * @return the string
	 */
	public static String hash( String password )
	{
		// Null, empty and whitespace-only input all give "" instead of a digest.
		if( StringUtils.isBlank( password ) ) return( "" );
		try
		{
			MessageDigest md5 = MessageDigest.getInstance( "MD5" );
			// Encoded as UTF-8; the result is 32 uppercase hex characters.
			ByteBuffer bb = Charset.forName( "UTF-8" ).encode( CharBuffer.wrap( password ) );
			md5.update( bb );
			return( Hex.toHex( md5.digest() ) );
		}
		catch( NoSuchAlgorithmException e )
		{ // Rare - just throw a runtime exception
			throw new RuntimeException( e );
		}
	}

	/**
	 * Hash.
	 * 
	 * @param password the password
	 * 
	 * @return the char[]
	 */
	public static char[] hash( char[] password )
	{
		// Unlike the String version, only null or empty gives an empty result; whitespace is
		// hashed.
		if( password == null || password.length == 0 ) return( new char[ 0 ] );
		try
		{
			MessageDigest md5 = MessageDigest.getInstance( "MD5" );
			ByteBuffer bb = Charset.forName( "UTF-8" ).encode( CharBuffer.wrap( password ) );
			md5.update( bb );
			return( Hex.toHex( md5.digest() ).toCharArray() );
		}
		catch( NoSuchAlgorithmException e )
		{ // Rare - just throw a runtime exception
			throw new RuntimeException( e );
		}
	}
}
