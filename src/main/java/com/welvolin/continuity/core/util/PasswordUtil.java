package com.welvolin.continuity.core.util;

import java.nio.charset.CharacterCodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import org.bouncycastle.util.encoders.Base64;

/**
 * Salted password hashing. The same salt must be stored with the hash so the hash can be
 * recomputed and compared.
 */
public class PasswordUtil
{
    public static byte[] computeSalt() throws NoSuchAlgorithmException {

        // Get the random number generator
        SecureRandom random = SecureRandom.getInstance("SHA1PRNG");

        // Allocate the salt array
        byte[] salt = new byte[20];

        // Fill the salt array with random bytes
        random.nextBytes(salt);

        // Return the array of bytes that represents the salt
        return salt;
    }


    /**
     * SHA1 runs over the salt bytes and then the password bytes, and the result is Base64 encoded.
     * Changing the order or the encoding changes every stored hash. A 20-byte digest encodes to 28
     * characters.
     */
    public static String computePasswordHash(char[] rawPassword, byte[] salt)  throws CharacterCodingException, NoSuchAlgorithmException {

        // Get SHA1 message digest
        MessageDigest digest = MessageDigest.getInstance("SHA1");

        // Update the digest using the specified array of bytes (the salt)
        digest.update(salt);

        // Convert the password to bytes
        byte[] bytePassword = ConversionUtil.convertCharArrayToByteArray(rawPassword);

        // Update the digest using the password
        digest.update(bytePassword);

        // Compute the digest
        bytePassword = digest.digest();

        // Encode the byte value (Base64)
        bytePassword = Base64.encode(bytePassword);

        // Convert the byte array to String and return result
        return new String(bytePassword);
    }

}
