/*
 * Tests the chunked format on both sides. ChunkedFileInputStream turns a file or stream into
 * chunks of up to 1024 bytes, each behind a 2-byte big-endian length, and ends with a zero length.
 * ChunkedFileReader reads that format back into a file, keeping a byte count and an MD5 signature.
 * The tests cover resuming from an offset, a quota handler that reserves each chunk before it is
 * written, and the failures for truncated or unterminated input.
 */
package com.welvolin.continuity.core.net.io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.Timeout;

import com.welvolin.continuity.core.exceptions.stdexceptions.QuotaSpaceException;

public class ChunkedFileReaderTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** A copy loop over a ChunkedFileInputStream that never ends fails instead of hanging. */
    @Rule
    public Timeout timeout = Timeout.seconds(10);

    /**
     * Seeding with the size makes each size's data the same on every run.
     */
    private static byte[] data(int size) {
        byte[] data = new byte[size];
        new Random(size).nextBytes(data);
        return data;
    }

    private File file(byte[] content) throws IOException {
        File file = tmp.newFile();
        FileUtils.writeByteArrayToFile(file, content);
        return file;
    }

    @Test
    public void chunksAFileAndReadsItBack() throws Exception {
        byte[] content = data(2500);
        // The target does not exist yet, so the reader must create it.
        File target = new File(tmp.getRoot(), "target");

        // With the flag false the target is written fresh. With true, as in resumesAPartialFile,
        // the bytes are added after what the file already holds.
        ChunkedFileReader reader = new ChunkedFileReader(new ChunkedFileInputStream(file(content)), target, false);
        reader.receive();

        assertArrayEquals(content, FileUtils.readFileToByteArray(target));
        assertEquals(2500, reader.getReceived());
        // The signature is the MD5 of the full content.
        assertArrayEquals(MessageDigest.getInstance("MD5").digest(content), reader.getSignature());
    }

    @Test
    public void copyLoopsEndAtEndOfStream() throws IOException {
        // 1024 + 1024 + 452 bytes of data, each chunk behind a 2-byte length, then a 0 length
        ChunkedFileInputStream in = new ChunkedFileInputStream(new ByteArrayInputStream(data(2500)));
        byte[] chunked = IOUtils.toByteArray(in);
        // The total is 2500 data bytes, plus three 2-byte lengths, plus a 2-byte terminator, which
        // makes 2508.
        assertEquals(2508, chunked.length);
        // The length is big-endian: 1024 gives a high byte of 4.
        assertEquals(1024 >> 8, chunked[0]);
        // The third length starts at 2 + 1024 + 2 + 1024 = 2052.
        assertEquals(452 >> 8, chunked[2052]);
        assertEquals(452 & 0xFF, chunked[2053] & 0xFF);
        // A read after end of stream keeps returning -1.
        assertEquals(-1, in.read());
        // sent counts only payload bytes, 2500, not the 2508 bytes of framing.
        assertEquals(2500, in.sent());

        in = new ChunkedFileInputStream(new ByteArrayInputStream(data(2500)));
        ByteArrayOutputStream copy = new ByteArrayOutputStream();
        // A 1000-byte buffer is smaller than a chunk, so array reads must cross chunk boundaries
        // and still stop at -1.
        byte[] buffer = new byte[1000];
        int n;
        while ((n = in.read(buffer)) != -1) {
            copy.write(buffer, 0, n);
        }
        assertArrayEquals(chunked, copy.toByteArray());
    }

    @Test
    public void resumesAPartialFile() throws Exception {
        byte[] content = data(3000);
        File target = file(Arrays.copyOf(content, 1000));

        // The stream starts sending at byte 1000 of the source, and the target already holds bytes
        // 0 to 999.
        ChunkedFileReader reader = new ChunkedFileReader(new ChunkedFileInputStream(file(content), 1000), target, true);
        reader.receive();

        assertArrayEquals(content, FileUtils.readFileToByteArray(target));
        // getReceived counts only the 2000 new bytes, yet the signature covers the whole 3000-byte
        // file.
        assertEquals(2000, reader.getReceived());
        assertArrayEquals(MessageDigest.getInstance("MD5").digest(content), reader.getSignature());
    }

    @Test
    public void quotaHandlerStopsTheTransfer() throws Exception {
        final List<Long> reserved = new ArrayList<Long>();
        File target = new File(tmp.getRoot(), "target");
        InputStream in = new ChunkedFileInputStream(new ByteArrayInputStream(data(2500)));

        // reserve is called with each chunk's length, and it throws on the second chunk.
        ChunkedFileReader reader = new ChunkedFileReader(in, target, false, new ChunkedFileReaderQuotaHandler() {
            public void reserve(long length) throws QuotaSpaceException {
                reserved.add(length);
                if (reserved.size() == 2) {
                    throw new QuotaSpaceException("over quota");
                }
            }
        });
        try {
            reader.receive();
            fail();
        } catch (QuotaSpaceException expected) {
        }
        // Both 1024-byte chunks were offered for reservation, and the second one was refused.
        assertEquals(Arrays.asList(1024L, 1024L), reserved);
        // Only the first chunk reached the file; the refused chunk was not written.
        assertEquals(1024, target.length());
    }

    @Test(expected = IOException.class)
    public void truncatedChunkFails() throws Exception {
        // The first 50 bytes are a length prefix of 100 followed by only 48 data bytes.
        byte[] truncated = Arrays.copyOf(IOUtils.toByteArray(new ChunkedFileInputStream(new ByteArrayInputStream(data(100)))), 50);
        new ChunkedFileReader(new ByteArrayInputStream(truncated), new ByteArrayOutputStream(), null).receive();
    }

    @Test(expected = IOException.class)
    public void missingTerminatorFails() throws Exception {
        byte[] chunked = IOUtils.toByteArray(new ChunkedFileInputStream(new ByteArrayInputStream(data(100))));
        // Cutting the last 2 bytes removes the terminator, so the reader hits end of stream
        // mid-format.
        new ChunkedFileReader(new ByteArrayInputStream(chunked, 0, chunked.length - 2), new ByteArrayOutputStream(), null).receive();
    }

    @Test
    public void terminatorOnlyStreamEnds() throws IOException {
        // With no source, the stream yields only the 2-byte zero terminator.
        assertArrayEquals(new byte[2], IOUtils.toByteArray(new ChunkedFileInputStream()));
        ChunkedFileInputStream in = new ChunkedFileInputStream();
        in.read();
        in.read();
        assertEquals(-1, in.read());
    }
}
