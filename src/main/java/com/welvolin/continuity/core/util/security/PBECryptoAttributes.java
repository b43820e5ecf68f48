/*
 * Holds what is needed to key one password-based CBC cipher: the direction, algorithm, key size in
 * bits, passphrase, and an 8-byte salt that is either supplied or drawn from SecureRandom. The
 * cipher is built lazily: the streams call init before the first data passes, and only then is
 * getCipher non-null and isInitialized true. Key and IV come from PKCS#12 derivation with SHA-1
 * over 1000 iterations, so both ends must share the passphrase, salt, algorithm and key size.
 */
package com.welvolin.continuity.core.util.security;

import java.security.SecureRandom;
import java.util.Arrays;

import org.bouncycastle.crypto.BlockCipher;
import org.bouncycastle.crypto.BufferedBlockCipher;
import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.crypto.PBEParametersGenerator;
import org.bouncycastle.crypto.digests.SHA1Digest;
import org.bouncycastle.crypto.generators.PKCS12ParametersGenerator;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;

public class PBECryptoAttributes {
    /**
     * Changing either constant stops old data from being read back, because the salt length in the
     * stream and the derived key both depend on them.
     */
    public static final int ITERATION_COUNT = 1000;
    public static final int SALT_SIZE = 8;

    private boolean forEncryption = false;
    private PBECryptoAlgorithm algorithm = null;
    private int keySize = 0;
    private char[] passphrase = null;
    private byte[] salt = null;
    private BufferedBlockCipher cipher = null;
    private boolean initialized = false;

    /**
     * Uses the algorithm's default key size and a fresh random salt. An encrypting stream writes
     * this salt ahead of the ciphertext so the decrypting side can recover it.
     */
    public PBECryptoAttributes(boolean forEncryption, PBECryptoAlgorithm algorithm, char[] passphrase) {
        if (algorithm == null) {
            throw new IllegalArgumentException("PBECryptoAlgorithm [algorithm] argument cannot be null");
        }
        if (passphrase == null) {
            throw new IllegalArgumentException("char[] [passphrase] argument cannot be null");
        }
        this.forEncryption = forEncryption;
        this.algorithm = algorithm;
        this.keySize = algorithm.getDefaultKeySize();
        this.passphrase = passphrase;
        this.salt = generateSalt(SALT_SIZE);
    }

    public PBECryptoAttributes(boolean forEncryption, PBECryptoAlgorithm algorithm, char[] passphrase, byte[] salt) {
        if (algorithm == null) {
            throw new IllegalArgumentException("PBECryptoAlgorithm [algorithm] argument cannot be null");
        }
        if (passphrase == null) {
            throw new IllegalArgumentException("char[] [passphrase] argument cannot be null");
        }
        if (salt == null || salt.length != SALT_SIZE) {
            throw new IllegalArgumentException("byte[] [salt] argument cannot be null and must be of size: " + SALT_SIZE);
        }
        this.forEncryption = forEncryption;
        this.algorithm = algorithm;
        this.keySize = algorithm.getDefaultKeySize();
        this.passphrase = passphrase;
        this.salt = salt;
    }

    /**
     * Rejects any key size not in the algorithm's list; for example, AES with 100 throws, while
     * AES with 192 is accepted.
     */
    public PBECryptoAttributes(boolean forEncryption, PBECryptoAlgorithm algorithm, int keySize, char[] passphrase) {
        if (algorithm == null) {
            throw new IllegalArgumentException("PBECryptoAlgorithm [algorithm] argument cannot be null");
        }
        if (!algorithm.containsKeySize(keySize)) {
            throw new IllegalArgumentException("Invalid key size for algorithm: '" + algorithm + "', valid sizes are: '" + Arrays.toString(algorithm.getKeySizes()) + "'");
        }
        if (passphrase == null) {
            throw new IllegalArgumentException("char[] [passphrase] argument cannot be null");
        }
        this.forEncryption = forEncryption;
        this.algorithm = algorithm;
        this.keySize = keySize;
        this.passphrase = passphrase;
        this.salt = generateSalt(SALT_SIZE);
    }

    public PBECryptoAttributes(boolean forEncryption, PBECryptoAlgorithm algorithm, int keySize, char[] passphrase, byte[] salt) {
        if (algorithm == null) {
            throw new IllegalArgumentException("PBECryptoAlgorithm [algorithm] argument cannot be null");
        }
        if (!algorithm.containsKeySize(keySize)) {
            throw new IllegalArgumentException("Invalid key size for algorithm: '" + algorithm + "', valid sizes are: '" + Arrays.toString(algorithm.getKeySizes()) + "'");
        }
        if (passphrase == null) {
            throw new IllegalArgumentException("char[] [passphrase] argument cannot be null");
        }
        if (salt == null || salt.length != SALT_SIZE) {
            throw new IllegalArgumentException("byte[] [salt] argument cannot be null and must be of size: " + SALT_SIZE);
        }
        this.forEncryption = forEncryption;
        this.algorithm = algorithm;
        this.keySize = keySize;
        this.passphrase = passphrase;
        this.salt = salt;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public boolean isForEncryption() {
        return forEncryption;
    }

    public BufferedBlockCipher getCipher() {
        return cipher;
    }

    public byte[] getSalt() {
        return salt;
    }

    /**
     * Used by the decrypting streams, where the salt read from the data replaces the one set at
     * construction before the key is derived.
     */
    void init(byte[] salt) {
        this.salt = salt;
        init();
    }

    /**
     * Every call builds a new engine and cipher, discarding any earlier cipher state.
     */
    void init() {
        PBEParametersGenerator generator = new PKCS12ParametersGenerator(new SHA1Digest());
        // PKCS12PasswordToBytes encodes the passphrase as big-endian UTF-16 with a two-byte zero
        // terminator, the form that PKCS#12 derivation expects.
        generator.init(PBEParametersGenerator.PKCS12PasswordToBytes(passphrase), salt, ITERATION_COUNT);
        BlockCipher cipherEngine = CipherFactory.createCipher(algorithm);
        CBCBlockCipher cbcCipher = new CBCBlockCipher(cipherEngine);
        // PaddedBufferedBlockCipher pads with PKCS#7 by default, so encrypted output fills whole
        // blocks; for example, 10 bytes under AES become 16.
        cipher = new PaddedBufferedBlockCipher(cbcCipher);
        // Both lengths are in bits, so default AES derives a 128-bit key and a 128-bit IV, and DES
        // a 64-bit key and a 64-bit IV, each matching its cipher's block size.
        CipherParameters cipherParams = generator.generateDerivedParameters(keySize, algorithm.getIvSize());
        cipher.init(forEncryption, cipherParams);
        initialized = true;
    }

    private static byte[] generateSalt(int size) {
        SecureRandom sr = new SecureRandom();
        byte[] randomsalt = new byte[size];
        sr.nextBytes(randomsalt);
        return randomsalt;
    }
}
