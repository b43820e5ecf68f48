/*
 * Receives the chunked format (two-byte big-endian length, data, zero-length terminator) from an
 * input stream, writing the data to a file or output stream and feeding it to an MD5 digest. The
 * file constructors open the target and then digest any content the file already has; an optional
 * quota handler is asked to reserve each chunk's length before that chunk is read. After receive,
 * getSignature gives the digest and getReceived the byte count of that call.
 */
package com.welvolin.continuity.core.net.io;

import com.welvolin.continuity.core.exceptions.stdexceptions.InsufficientSpaceException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

public class ChunkedFileReader {

    private InputStream in = null;
    private OutputStream fstream = null;
    private long received = 0;
    /**
     * Holds the digest only after receive completes; it is null before that or when MD5 is
     * unavailable.
     */
    private byte hash[] = null;
    private MessageDigest MD5 = null;
    private ChunkedFileReaderQuotaHandler handler = null;

    public ChunkedFileReader(InputStream in, File file, boolean append) throws FileNotFoundException {
        super();
        FileInputStream stream = null;
        this.in = in;
        // Opening with append false truncates the file, so the digest pass below finds it empty
        // and the signature then covers only newly received data.
        this.fstream = (file == null) ? null : new FileOutputStream(file, append);
        MD5 = null;
        handler = null;

        // Failures here are swallowed; MD5 is assigned first, so a null file, whose exists call
        // throws, still leaves a digest of received data only.
        try {
            MD5 = MessageDigest.getInstance("MD5");

            if(file.exists()) {
                byte bytes[] = new byte[4096];
                int N;

                stream = new FileInputStream(file);
                while((N = stream.read(bytes)) > 0) {
                    MD5.update(bytes, 0, N);
                }
            }
        } catch(Exception x) {
        } finally {
            if(file != null) {
                close(stream);
            }
        }
    }
    
    public ChunkedFileReader(InputStream in, File file, boolean append, ChunkedFileReaderQuotaHandler handler)
            throws FileNotFoundException {
        super();
        FileInputStream stream = null;
        this.in = in;
        this.fstream = (file == null) ? null : new FileOutputStream(file, append);
        MD5 = null;
        this.handler = handler;

        try {
            MD5 = MessageDigest.getInstance("MD5");

            if(file.exists()) {
                byte bytes[] = new byte[4096];
                int N;

                stream = new FileInputStream(file);
                while((N = stream.read(bytes)) > 0) {
                    MD5.update(bytes, 0, N);
                }
            }
        } catch(Exception x) {
        } finally {
            if(file != null) {
                close(stream);
            }
        }
    }

    /**
     * The supplied digest may already hold earlier content, and receive continues it; receive
     * closes out when it finishes, while in is never closed here.
     */
    public ChunkedFileReader(InputStream in, OutputStream out, MessageDigest digest) {
        super();
        this.in = in;
        this.fstream = out;
        this.MD5 = digest;
        handler = null;
    }

    public void receive() throws IOException, InsufficientSpaceException {
        int chunk;

        received = 0;
        byte buffer[] = new byte[4096];
                
        try {
            do {
                chunk = 0;
                // in.read gives 0 to 255 or -1, and a -1 from either byte leaves chunk negative
                // after the shift and or, so end of stream shows up as chunk < 0; bytes 0x04 0x00
                // give 1024.
                chunk |= in.read();
                chunk <<= 8;
                chunk |= in.read();
                if(chunk < 0) {
                    throw new IOException("EOF");
                }
                if(chunk > 0) {
                    int count = 0;
                    int offset = 0;
                    int remaining = chunk;
                    int N;
                    
                    if(handler != null) {
                        // Reserving before reading lets the handler stop the transfer by exception
                        // before the chunk's bytes are consumed.
                        handler.reserve(chunk);
                    }

                    // The buffer grows to the largest chunk seen, at most 65535 bytes, and is
                    // reused for later chunks.
                    if(buffer.length < chunk) {
                        buffer = new byte[chunk];
                    }

                    while(count < chunk) {
                        N = in.read(buffer, offset, remaining);
                        if(N == -1) {
                            throw new IOException("EOF");
                        }
                        count += N;
                        offset += N;
                        remaining -= N;
                        // Counts payload bytes of this call only; content already in an appended
                        // file is digested but not counted.
                        received += N;
                    }
                    if(fstream != null) {
                        fstream.write(buffer, 0, chunk);
                    }
                    if(MD5 != null) {
                        MD5.update(buffer, 0, chunk);
                    }
                }
            } while(chunk > 0);
        } finally {
            // The output is closed whether receive completes or throws, but the digest is finished
            // only on success, so after a failure getSignature returns whatever it held before.
            close(fstream);
        }

        if(MD5 != null) {
            hash = MD5.digest();
        }
    }

    public byte[] getSignature() {
        return hash;
    }

    public long getReceived() {
        return received;
    }

    private void close(InputStream stream) {
        try {
            if(stream != null) {
                stream.close();
            }
        } catch(Exception x) {
            // Not important
        }
    }

    private void close(OutputStream stream) {
        try {
            if(stream != null) {
                stream.close();
            }
        } catch(Exception x) {
            // Not important
        }
    }
}
