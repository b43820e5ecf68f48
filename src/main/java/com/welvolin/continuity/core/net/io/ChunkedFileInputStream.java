/*
 * Wraps a source stream and emits it in the chunked format that BatchFileUnchunker decodes: each
 * refill reads up to 1024 bytes and prefixes them with a two-byte big-endian length, and once the
 * source is exhausted a single header of two zero bytes ends the output. A resume offset is
 * skipped at construction while updating the MD5 digest and filesize, so both still cover the
 * whole file. The no-argument constructor yields only the terminating header, and the source is
 * closed only when it was opened here from a File.
 */
package com.welvolin.continuity.core.net.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

public class ChunkedFileInputStream extends InputStream {

    private static final int CHUNKSIZE = 1024;
    private static final int BUFFERSIZE = CHUNKSIZE + 2;
    private File file = null;
    /**
     * Resume offset; bytes before it are consumed by the constructor and never emitted.
     */
    private long start = 0;
    private InputStream stream = null;
    private long filesize = 0;
    /**
     * Bytes of buffer not yet returned, starting at index, including the two header bytes of the
     * current chunk.
     */
    private int remaining = 0;
    private int index = 0;
    private byte[] buffer = new byte[BUFFERSIZE];
    private MessageDigest MD5 = null;
    /**
     * Counts only payload bytes emitted after the resume point, not header bytes or skipped bytes;
     * sent() returns it.
     */
    private long bytesRead = 0;
    private boolean eof = false;

    public ChunkedFileInputStream() {
        super();

        stream = null;
        buffer[0] = buffer[1] = 0;
        // Preloads two zero bytes, so reads return the terminator and then -1.
        remaining = 2;
        index = 0;
        eof = true;
    }

    public ChunkedFileInputStream(File file) throws IOException, FileNotFoundException {
        this(new FileInputStream(file), 0);
        this.file = file;
    }

    public ChunkedFileInputStream(File file, long resume) throws IOException, FileNotFoundException {
        this(new FileInputStream(file), resume);
        this.file = file;
    }

    public ChunkedFileInputStream(InputStream fstream) throws IOException {
        this(fstream, 0);
    }

    public ChunkedFileInputStream(InputStream stream, long resume) throws IOException {
        super();

        this.stream = stream;
        start = resume;
        buffer[0] = buffer[1] = 0;
        remaining = 2;
        index = 0;
        // A null stream behaves like the no-argument constructor: the preloaded terminator is
        // emitted, then end of stream.
        eof = (stream == null);

        if(stream != null) {
            buffer[0] = buffer[1] = 0;
            // With a real source nothing is preloaded, so the first read triggers refill.
            remaining = 0;
            index = 0;

            try {
                MD5 = MessageDigest.getInstance("MD5");
            } catch(Exception x) {
            }

            byte bytes[] = new byte[16 * 1024];

            long count = 0;
            long remaining;
            int length;
            int N;

            // Skip the part already sent, keeping the digest up to date
            while(count < start) {
                remaining = start - count;
                // Skips in pieces of at most 16 KiB; a resume of 40000 asks for 16384, 16384 and
                // 7232 bytes, and a read may return fewer.
                length = (remaining > bytes.length) ? bytes.length : ((int) remaining);
                // A source shorter than the resume offset fails here instead of producing output.
                if((N = stream.read(bytes, 0, length)) <= 0) {
                    throw new IOException("EOF");
                }
                filesize += N;
                count += N;
                if(MD5 != null) {
                    MD5.update(bytes, 0, N);
                }
            }
        }
    }

    @Override
    public int read() throws IOException {
        if(remaining == 0) {
            if(eof) {
                return -1;
            }
            refill();
        }
        remaining--;
        // Masking returns the byte as 0 to 255, keeping -1 free for end of stream.
        return buffer[index++] & 0xFF;
    }

    @Override
    public int read(byte[] destination, int offset, int length) throws IOException {
        int count = 0;
        int N;

        // Refills as often as needed, so one call can span several chunks; a short count is
        // returned only after the terminator has been fully emitted.
        while(count < length) {
            if(remaining == 0) {
                if(eof) {
                    return count > 0 ? count : -1;
                }
                refill();
            }
            N = (remaining > (length - count)) ? (length - count) : remaining;
            System.arraycopy(buffer, index, destination, offset + count, N);
            count += N;
            remaining -= N;
            index += N;
        }
        return count;
    }

    @Override
    public int read(byte[] destination) throws IOException {
        int count = 0;
        int offset = 0;
        int length = destination.length;
        int N;

        while(count < length) {
            if(remaining == 0) {
                if(eof) {
                    return count > 0 ? count : -1;
                }
                refill();
            }
            N = (remaining > (length - count)) ? (length - count) : remaining;
            System.arraycopy(buffer, index, destination, offset + count, N);
            count += N;
            remaining -= N;
            index += N;
        }
        return count;
    }

    @Override
    public void close() throws IOException {
        // A caller-supplied stream is left open for its owner, since close(stream) acts only when
        // file is set.
        if(file != null) {
            close(stream);
        }
        super.close();
    }

    public long sent() {
        return bytesRead;
    }

    private void refill() throws IOException {
        int N;

        if(stream != null) {
            index = 0;
            // The payload goes at offset 2 so its header can sit in front of it in the same
            // buffer; for N = 1000 the header bytes are 0x03 and 0xE8.
            if((N = stream.read(buffer, 2, CHUNKSIZE)) > 0) {
                buffer[0] = (byte) ((N >>> 8) & 0xFF);
                buffer[1] = (byte) (N & 0xFF);
                remaining = N + 2;
                filesize += N;
                bytesRead += N;
                if(MD5 != null) {
                    MD5.update(buffer, 2, N);
                }
            } else {
                // End of file
                close(stream);

                remaining = 2;
                buffer[0] = buffer[1] = 0;
                stream = null;
                eof = true;
            }
        }
    }

    private void close(InputStream stream) {
        try {
            if((stream != null) && (file != null)) {
                stream.close();
            }
        } catch(Exception x) {
            // Not important
        }
    }
}
