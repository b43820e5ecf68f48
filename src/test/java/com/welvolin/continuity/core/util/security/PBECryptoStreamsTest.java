/*
 * Tests PBECryptoOutputStream and PBECryptoInputStream, each of which encrypts or decrypts a
 * stream with a password, as its attributes say. The output holds a salt ahead of the padded data,
 * and an encrypting stream of either kind pairs with a decrypting one. Data fed in, or read, a few
 * bytes at a time still decrypts, and a wrong password does not give back the plaintext.
 */
package com.welvolin.continuity.core.util.security;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Random;

import org.apache.commons.io.IOUtils;
import org.junit.Test;

import com.welvolin.continuity.core.Constants;

public class PBECryptoStreamsTest {
    private static final char[] PASSWORD = "secret key".toCharArray();

    /**
     * Uses the project's default algorithm and key size; forEncryption chooses whether the stream
     * encrypts or decrypts.
     */
    private static PBECryptoAttributes attributes(boolean forEncryption, char[] password) {
        return new PBECryptoAttributes(forEncryption, Constants.getAlgorithm(), Constants.getKeySize(), password);
    }

    private static byte[] encrypt(byte[] plain) throws IOException {
        ByteArrayOutputStream cipher = new ByteArrayOutputStream();
        OutputStream out = new PBECryptoOutputStream(cipher, attributes(true, PASSWORD));
        out.write(plain);
        // The bytes are taken only after close, so the final padded block is included in the
        // length checks.
        out.close();
        return cipher.toByteArray();
    }

    private static byte[] decrypt(byte[] cipher, char[] password) throws IOException {
        InputStream in = new PBECryptoInputStream(new ByteArrayInputStream(cipher), attributes(false, password));
        try {
            return IOUtils.toByteArray(in);
        } finally {
            // Closing in finally releases the stream even when decryption fails, as it may with a
            // wrong password.
            in.close();
        }
    }

    @Test
    public void encryptsAndDecryptsAStreamWithAPassword() throws IOException {
        byte[] plain = new byte[10000];
        new Random(1).nextBytes(plain);

        byte[] cipher = encrypt(plain);

        // salt ahead of the data, padded to whole 8-byte Blowfish blocks
        assertEquals(PBECryptoAttributes.SALT_SIZE + 10008, cipher.length);
        // 10000 is already a whole number of 8-byte blocks (1250), so padding adds a full extra
        // block, 10000 + 8 = 10008; the bytes after the first 8 must differ from the plaintext.
        assertFalse(Arrays.equals(plain, Arrays.copyOfRange(cipher, 8, 10008)));
        assertArrayEquals(plain, decrypt(cipher, PASSWORD));
    }

    @Test
    public void roundTripsEmptyAndBlockAlignedData() throws IOException {
        byte[] empty = encrypt(new byte[0]);
        // Even empty input gets one full padding block, 8 bytes after the salt.
        assertEquals(PBECryptoAttributes.SALT_SIZE + 8, empty.length);
        assertArrayEquals(new byte[0], decrypt(empty, PASSWORD));

        // Sixteen bytes are exactly two blocks, the case where padding adds a whole extra block.
        byte[] aligned = "sixteen bytes!!!".getBytes("US-ASCII");
        assertArrayEquals(aligned, decrypt(encrypt(aligned), PASSWORD));
    }

    @Test
    public void encryptingInputStreamPairsWithDecryptingOutputStreamFedInPieces() throws IOException {
        byte[] plain = new byte[3000];
        new Random(2).nextBytes(plain);
        // Here the input stream encrypts, and its output must be accepted by an output stream that
        // decrypts.
        byte[] cipher = IOUtils.toByteArray(new PBECryptoInputStream(new ByteArrayInputStream(plain), attributes(true, PASSWORD)));

        // pieces of 3 bytes split the salt over several writes, as a network read may
        ByteArrayOutputStream result = new ByteArrayOutputStream();
        OutputStream out = new PBECryptoOutputStream(result, attributes(false, PASSWORD));
        // The last piece takes whatever remains when the length is not a multiple of 3.
        for (int i = 0; i < cipher.length; i += 3) {
            out.write(cipher, i, Math.min(3, cipher.length - i));
        }
        out.close();
        assertArrayEquals(plain, result.toByteArray());
    }

    @Test
    public void wrongPasswordDoesNotGiveThePlaintext() throws IOException {
        byte[] plain = "the contents of a backed-up file".getBytes("US-ASCII");
        byte[] cipher = encrypt(plain);
        try {
            // Either decryption throws, which is caught below, or its output differs from the
            // plaintext; both outcomes pass.
            assertFalse(Arrays.equals(plain, decrypt(cipher, "wrong key".toCharArray())));
        } catch (IOException expected) {
            // bad padding is the usual outcome
        }
    }

    @Test
    public void tripleDesTakesItsFullKeySize() throws IOException {
        byte[] plain = "a file for three-key Triple DES".getBytes("US-ASCII");
        ByteArrayOutputStream cipher = new ByteArrayOutputStream();
        // Triple DES is chosen explicitly, with a 192-bit key, instead of the defaults from
        // Constants.
        OutputStream out = new PBECryptoOutputStream(cipher, new PBECryptoAttributes(true, PBECryptoAlgorithm.TRIPLEDES, 192, PASSWORD));
        out.write(plain);
        out.close();
        InputStream in = new PBECryptoInputStream(new ByteArrayInputStream(cipher.toByteArray()),
                new PBECryptoAttributes(false, PBECryptoAlgorithm.TRIPLEDES, 192, PASSWORD));
        assertArrayEquals(plain, IOUtils.toByteArray(in));
    }

    @Test
    public void decryptsFromAStreamThatGivesFewBytesAtATime() throws IOException {
        byte[] plain = "read from the network in small parts".getBytes("US-ASCII");
        InputStream trickle = new FilterInputStream(new ByteArrayInputStream(encrypt(plain))) {
            @Override
            public int read(byte[] b, int off, int len) throws IOException {
                // Each read returns at most 3 bytes, so the decrypting stream has to gather the
                // salt and every block over many reads.
                return super.read(b, off, Math.min(3, len));
            }
        };
        assertArrayEquals(plain, IOUtils.toByteArray(new PBECryptoInputStream(trickle, attributes(false, PASSWORD))));
    }
}
