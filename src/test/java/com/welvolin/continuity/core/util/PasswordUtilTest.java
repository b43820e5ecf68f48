/*
 * Checks that the password hash is Base64 of SHA-1 over the salt followed by the UTF-8 password,
 * and that salts are 20 random bytes.
 */
package com.welvolin.continuity.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.security.MessageDigest;
import java.util.Arrays;

import org.bouncycastle.util.encoders.Base64;
import org.junit.Test;

public class PasswordUtilTest
{
	@Test
	public void hashesAPasswordWithASalt() throws Exception
	{
		byte[] salt = PasswordUtil.computeSalt();
		String hash = PasswordUtil.computePasswordHash( "s3cret-pass".toCharArray(), salt );

		// Base64 of SHA-1 over the salt and then the UTF-8 password
		MessageDigest sha1 = MessageDigest.getInstance( "SHA1" );
		// The salt goes into the digest before the password bytes; reversing the order gives a
		// different hash.
		sha1.update( salt );
		// Bouncy Castle's Base64 encoder produces the expected string from the SHA-1 result.
		assertEquals( new String( Base64.encode( sha1.digest( "s3cret-pass".getBytes( "UTF-8" ) ) ) ), hash );
	}

	@Test
	public void saltsAreRandom() throws Exception
	{
		byte[] salt = PasswordUtil.computeSalt();
		// Two calls give different salts; this can only fail if the random source repeats 20
		// bytes.
		assertEquals( 20, salt.length );
		assertFalse( Arrays.equals( salt, PasswordUtil.computeSalt() ) );
	}
}
