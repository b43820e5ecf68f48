/*
 * Wraps a source stream and returns its bytes run through the password-based cipher held in
 * PBECryptoAttributes. When encrypting, the reader gets the 8 salt bytes first and then the
 * ciphertext; when decrypting, the first 8 source bytes are taken as salt. Output is staged in
 * store, which process drains before it pulls the next chunk of up to 4096 bytes.
 */
package com.welvolin.continuity.core.util.security;

import java.io.ByteArrayInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;
import org.bouncycastle.crypto.CryptoException;

/**
 * Password-based bulk en/decryption InputStream.
 */
public class PBECryptoInputStream extends FilterInputStream {
    private PBECryptoAttributes attributes;
    private boolean closed;
    private byte[] buffer = new byte[4096];
    private byte[] oneByteBuffer = new byte[1];
    private boolean eof = false;
    private int outputSize = 0;
    private ByteArrayInputStream store;

    public PBECryptoInputStream(InputStream inputStream, PBECryptoAttributes attributes) {
        super(inputStream);
        if (attributes == null) {
            throw new IllegalArgumentException("PBECryptoAttributes [attributes] argument cannot be null");
        }
        this.attributes = attributes;
        if (attributes.isForEncryption()) {
            store = new ByteArrayInputStream(attributes.getSalt());
        } else { // Salt will be read out of in
            store = new ByteArrayInputStream(new byte[0]);
        }
    }

    /**
     * Allows switching of the pbe attributes between read operations.
     * <p/>
     * Depending on the setting of {@code PBECryptoAttributes#isForEncryption()} the InputStream will either emit the attributes' salt ahead of
     * the encrypted data, or read the salt from the {@code in} field in preparation for decryption
     * @param attributes The new <code>PBECryptoAttributes</code> to use
     */
    public void resetAttributes(PBECryptoAttributes attributes) {
        if (attributes == null) {
            throw new IllegalArgumentException("PBECryptoAttributes [attributes] argument cannot be null");
        }
        this.attributes = attributes;
        if (attributes.isForEncryption()) {
            store = new ByteArrayInputStream(attributes.getSalt());
        } else { // Salt will be read out of in
            store = new ByteArrayInputStream(new byte[0]);
        }
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        checkOpen();

        // Keying waits for the first read so that a decrypting stream can take the salt from the
        // source before the key is derived.
        if (!attributes.isInitialized()) {
            if (attributes.isForEncryption()) {
                attributes.init();
            } else {
                byte[] salt = new byte[PBECryptoAttributes.SALT_SIZE];
                // IOUtils.read keeps reading until the array is full or the source ends, so a
                // source shorter than 8 bytes leaves the trailing salt bytes zero.
                IOUtils.read(in, salt);
                attributes.init(salt);
            }
        }

        return process(b, off, len);
    }

    @Override
    public int read(byte[] b) throws IOException {
        return read(b, 0, b.length);
    }

    @Override
    public int read() throws IOException {
        // Masking with 255 maps the signed byte to 0..255, which keeps -1 free to mean end of
        // stream.
        return ((read(oneByteBuffer, 0, 1) == -1) ? -1 : (oneByteBuffer[0] & 255));
    }

    @Override
    public void close() throws IOException {
        if (!closed) {
            try {
                super.close();
            } finally {
                // Set in finally so that a failing close of the source still marks this stream
                // closed, and later reads fail in checkOpen.
                closed = true;
            }
        }
    }

    private int process(byte[] b, int off, int len) throws IOException {
        // Leftover bytes from the salt or an earlier chunk are served first, so a read may return
        // fewer than len bytes.
        if (store.available() > 0) {
            return store.read(b, off, len);
        }
        if (eof) {
            return -1;
        }
        int numRead = 0;
        int numProcessed = 0;
        byte[] ciphertext = new byte[0];

        // Loops because the cipher may hold a partial block and emit nothing. For example, 10
        // bytes read under AES yield 0 bytes until the input ends, when doFinal pads them to 16.
        do {
            numRead = in.read(buffer);
            if (numRead != -1) {
                ciphertext = new byte[attributes.getCipher().getUpdateOutputSize(numRead)];
                numProcessed = attributes.getCipher().processBytes(buffer, 0, numRead, ciphertext, 0);
            } else {
                eof = true;
                try {
                    outputSize = attributes.getCipher().getOutputSize(0);
                    if (outputSize != 0) {
                        ciphertext = new byte[outputSize];
                        numProcessed = attributes.getCipher().doFinal(ciphertext, 0);
                    } else {
                        // With nothing left to finish, store becomes empty and the read below
                        // returns -1.
                        break;
                    }
                } catch (CryptoException e) {
                    throw new IOException("Unable to process final bytes: " + e.getMessage());
                }
            }
        } while (numProcessed <= 0);
        store = new ByteArrayInputStream(ciphertext, 0, numProcessed);
        return store.read(b, off, len);
    }

    private void checkOpen() throws IOException {
        if (closed) {
            throw new IOException("Stream is closed");
        }
    }
}
