/*
 * Decodes a chunked file transfer into an output stream: each chunk is a two-byte big-endian
 * length followed by that many bytes, a zero-length chunk ends the data, and a 24-byte trailer
 * follows with a 16-byte MD5 signature and an 8-byte big-endian total size. The second constructor
 * first digests and counts an already received partial copy, so when a transfer resumes at
 * offset() the size and signature checks cover the whole file. read closes the target in all
 * cases, so each instance decodes one file.
 */
package com.welvolin.continuity.core.net.io;

import com.welvolin.continuity.core.exceptions.stdexceptions.net.IncorrectChecksumException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.InvalidLengthException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.RequestFailedException;
import com.welvolin.continuity.core.net.shared.BackupFileHeader;
import com.welvolin.continuity.core.util.StreamUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

public class BatchFileUnchunker {

    private static final int BUFFERSIZE = 4096;
    private static final int MAXCHUNKSIZE = 4096;
    private OutputStream out;
    /**
     * Stays null if MD5 is unavailable; the signature check is then skipped but the length check
     * still applies.
     */
    private MessageDigest MD5 = null;
    /**
     * Byte count of the partial copy, added to the received content length when the trailer size
     * is checked.
     */
    private long resume = 0;

    public BatchFileUnchunker(OutputStream target) {
        out = target;
        try {
            MD5 = MessageDigest.getInstance("MD5");
        } catch(NoSuchAlgorithmException x) {
        }
    }

    public BatchFileUnchunker(OutputStream target, InputStream partial) throws IOException {
        this(target);

        byte buffer[] = new byte[BUFFERSIZE];
        int N;

        try {
            // The partial bytes are only digested and counted, not written to the target.
            while((N = partial.read(buffer)) > 0) {
                resume += N;
                if(MD5 != null) {
                    MD5.update(buffer, 0, N);
                }
            }
        } finally {
            StreamUtils.close(partial);
        }
    }

    public long offset() {
        return resume;
    }

    public void read(BackupFileHeader header, InputStream in) throws IOException, RequestFailedException {
        long count = 0;
        long contentlength = 0;

        try {
            byte chunk[];

            while((chunk = readchunk(in)) != null) {
                count += chunk.length;
                out.write(chunk);
                if(MD5 != null) {
                    MD5.update(chunk);
                }
                contentlength += chunk.length;
                // A zero-length chunk has already passed through the write and digest calls above,
                // which add nothing for it.
                if(chunk.length <= 0) {
                    // Last chunk, read trailer
                    StreamUtils.close(out);

                    // Trailer layout: bytes 0 to 15 hold the signature and bytes 16 to 23 the
                    // total size.
                    byte buffer[] = new byte[16 + 8];
                    ByteBuffer trailer = ByteBuffer.wrap(buffer);
                    byte signature[] = new byte[16];
                    int N;

                    // Loops because a single read may return fewer bytes; once remaining is zero
                    // the read returns 0 and the loop stops.
                    while((N = in.read(buffer, trailer.position(), trailer.remaining())) > 0) {
                        trailer.position(trailer.position() + N);
                    }
                    trailer.flip();
                    trailer.get(signature);
                    long filesize = trailer.getLong();

                    // Example: a 1000-byte partial copy plus 3000 received bytes must match a
                    // trailer size of 4000.
                    if(filesize != (contentlength + this.offset())) {
                        throw new InvalidLengthException(header.getPath());
                    }
                    if((MD5 != null) && (!Arrays.equals(signature, MD5.digest()))) {
                        throw new IncorrectChecksumException(header.getPath());
                    }
                    break;
                }
            }
            // A null chunk here means the stream ended before the zero-length terminator.
            if(chunk == null) {
                throw new IOException("EOF");
            }
        } finally {
            StreamUtils.close(out);
        }
    }

    private byte[] readchunk(InputStream in) throws IOException {
        int x;
        int chunk = 0;

        if((x = in.read()) == -1) {
            return(null);
        }
        // Two bytes form an unsigned big-endian length from 0 to 65535; bytes 0x01 0x00 give 256,
        // and anything above MAXCHUNKSIZE (4096) is rejected.
        chunk |= x & 0xFF;
        if((x = in.read()) == -1) {
            return(null);
        }
        chunk <<= 8;
        chunk |= x & 0xFF;
        if((chunk > MAXCHUNKSIZE) || (chunk < 0)) {
            throw new IOException("Invalid chunk");
        }
        byte buffer[] = new byte[chunk];
        if(chunk > 0) {
            int count = 0;
            int offset = 0;
            int remaining = chunk;
            int N;

            while(count < chunk) {
                // A stream ending mid-chunk returns null, which read reports as EOF.
                if((N = in.read(buffer, offset, remaining)) == -1) {
                    return null;
                }
                count += N;
                offset += N;
                remaining -= N;
            }
        }
        return buffer;
    }
}
