package com.welvolin.continuity.core.util.security;

import java.io.ByteArrayOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;

import org.bouncycastle.crypto.BufferedBlockCipher;
import org.bouncycastle.crypto.CryptoException;

/**
 * Password-based bulk en/decryption OutputStream.
 * <p/>
 * The <code>PBECryptoOutputStream</code> requires a <code>PBECryptoAttributes</code> object, which can be reused for each write operation and upon
 * the first write it becomes initialized.
 * <p/>
 * Upon close, the <code>PBECryptoOutputStream</code> will finalize the cipher operation by calling it's {@code doFinal} method and write
 * out the last remaining encrypted bytes to the underlying output stream, this stream is then closed.
 */
public class PBECryptoOutputStream extends FilterOutputStream {
    private PBECryptoAttributes attributes;
    private boolean closed;
    /**
     * Collects the salt from the first SALT_SIZE written bytes when decrypting. It is left null
     * when encrypting.
     */
    private ByteBuffer saltStore;
    /**
     * Holds the bytes after the salt in the same write call, so they go through the cipher in one
     * call after init.
     */
    private ByteArrayOutputStream overflowStore;

    public PBECryptoOutputStream(OutputStream outputStream, PBECryptoAttributes attributes) {
        super(outputStream);
        if (attributes == null) {
            throw new IllegalArgumentException("PBECryptoAttributes [attributes] argument cannot be null");
        }
        this.attributes = attributes;
        if (!attributes.isForEncryption()) {
            saltStore = ByteBuffer.allocate(PBECryptoAttributes.SALT_SIZE);
            overflowStore = new ByteArrayOutputStream();
        }
    }

    /**
     * Allows switching of the pbe attributes between write operations.
     * <p/>
     * Depending on the setting of {@code PBECryptoAttributes#isForEncryption()} the OutputStream will either write the attributes' salt ahead of
     * the encrypted data, or collect the salt from the first written bytes in preparation for decryption
     * @param attributes The new <code>PBECryptoAttributes</code> to use
     */
    public void resetAttributes(PBECryptoAttributes attributes) {
        if (attributes == null) {
            throw new IllegalArgumentException("PBECryptoAttributes [attributes] argument cannot be null");
        }
        this.attributes = attributes;
        if (!attributes.isForEncryption()) {
            saltStore = ByteBuffer.allocate(PBECryptoAttributes.SALT_SIZE);
            overflowStore = new ByteArrayOutputStream();
        }
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        checkOpen();

        // Init is deferred to the first write. When encrypting, the salt goes to out first, so the
        // output is the salt followed by the ciphertext, the layout PBECryptoInputStream reads
        // back.
        if (!attributes.isInitialized()) {
            if (attributes.isForEncryption()) {
                out.write(attributes.getSalt());
                attributes.init();
                process(b, off, len);
            } else {
                int end = off + len;
                for (int i = off; i < end; i++) {
                    // Init happens only on the first byte after a full salt. A write that ends
                    // exactly at the end of the salt leaves attributes uninitialized until the
                    // next write.
                    if (!attributes.isInitialized() && saltStore.position() != PBECryptoAttributes.SALT_SIZE) {
                        saltStore.put(b[i]);
                    } else {
                        if (!attributes.isInitialized()) {
                            // The backing array is exactly SALT_SIZE bytes, all filled by this
                            // point.
                            byte[] salt = saltStore.array();
                            attributes.init(salt);
                            saltStore = null;
                        }
                        overflowStore.write(b[i]);
                    }
                }
                // For example, a first write of 20 bytes with an 8-byte salt leaves 12 bytes here.
                if (overflowStore.size() > 0) {
                    byte[] overflow = overflowStore.toByteArray();
                    process(overflow, 0, overflow.length);
                    overflowStore = null;
                }
            }
        } else {
            process(b, off, len);
        }
    }

    @Override
    public void write(byte[] b) throws IOException {
        write(b, 0, b.length);
    }

    @Override
    public void write(int b) throws IOException {
        byte[] buf = new byte[1];
        buf[0] = (byte) (b & 0xFF);
        write(buf, 0, 1);
    }

    @Override
    public void close() throws IOException {
        if (!closed) {
            try {
                // doFinal runs before super.close so the final padded block reaches out before out
                // is closed. super.close runs even if doFinal fails.
                doFinal();
            } catch (CryptoException e) {
                throw new IOException("Unable to process final bytes: " + e.getMessage());
            } finally {
                super.close();
                closed = true;
            }
        }
    }

    private void doFinal() throws IOException, CryptoException {
        BufferedBlockCipher cipher = attributes.getCipher();
        // cipher is null if nothing was ever written. In that case nothing reaches out, not even
        // the salt.
        if (cipher != null) {
            int outputSize = cipher.getOutputSize(0);
            if (outputSize != 0) {
                byte[] cipherData = new byte[outputSize];
                int numProcessed = cipher.doFinal(cipherData, 0);
                out.write(cipherData, 0, numProcessed);
            }
        }
    }

    private void process(byte[] b, int off, int len) throws IOException {
        // getOutputSize counts bytes buffered from earlier calls, so this array is never too small
        // for processBytes.
        byte[] cipherData = new byte[attributes.getCipher().getOutputSize(len)];
        // This may write fewer than len bytes, or none. The rest stays in the cipher until later
        // writes or doFinal.
        int numProcessed = attributes.getCipher().processBytes(b, off, len, cipherData, 0);
        out.write(cipherData, 0, numProcessed);
    }

    private void checkOpen() throws IOException {
        if (closed) {
            throw new IOException("Stream is closed");
        }
    }
}
