/*
 * Tests BatchFileUnchunker, which reads a batch of chunks in the ChunkedFileInputStream format
 * followed by a trailer. The trailer holds a 16-byte MD5 of the whole file and its size as an
 * 8-byte long. The unchunker writes the data to an output stream and checks both trailer values
 * against the whole file. It can also start from bytes already held and write only the rest. Wrong
 * sizes, wrong digests, oversized chunk lengths and cut-off streams must throw.
 */
package com.welvolin.continuity.core.net.io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Random;

import org.apache.commons.io.IOUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

import com.welvolin.continuity.core.exceptions.stdexceptions.net.IncorrectChecksumException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.InvalidLengthException;
import com.welvolin.continuity.core.net.shared.BackupFileHeader;
import com.welvolin.continuity.core.net.shared.FileAttributes;
import com.welvolin.continuity.core.net.shared.HeaderFactory;
import com.welvolin.continuity.core.net.shared.Version;

public class BatchFileUnchunkerTest {
    @Rule
    public Timeout timeout = Timeout.seconds(10);

    /**
     * The header gives the path /docs/a.txt that appears in the InvalidLengthException message.
     */
    private static final BackupFileHeader HEADER =
            HeaderFactory.createBackupFileHeaderCheckpointOptional("/docs", "a.txt", new Version(1, 0), new FileAttributes(), null);

    private final byte[] content = new byte[3000];

    public BatchFileUnchunkerTest() {
        // A fixed seed gives the same 3000 bytes on every run.
        new Random(3).nextBytes(content);
    }

    /** The chunks of content[from..] followed by the trailer: MD5 and size. */
    private static byte[] batch(byte[] content, int from, byte[] md5, long size) throws Exception {
        ByteArrayOutputStream batch = new ByteArrayOutputStream();
        batch.write(IOUtils.toByteArray(new ChunkedFileInputStream(new ByteArrayInputStream(content, from, content.length - from))));
        batch.write(md5);
        // ByteBuffer writes big-endian by default, so the size goes out high byte first.
        batch.write(ByteBuffer.allocate(8).putLong(size).array());
        return batch.toByteArray();
    }

    private byte[] md5() throws Exception {
        return MessageDigest.getInstance("MD5").digest(content);
    }

    @Test
    public void unchunksABatchCheckedBySizeAndMd5() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new BatchFileUnchunker(out).read(HEADER, new ByteArrayInputStream(batch(content, 0, md5(), 3000)));
        assertArrayEquals(content, out.toByteArray());
    }

    @Test
    public void resumesAfterAPartialFile() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The 1000 bytes passed here count as data already received, which sets the offset.
        BatchFileUnchunker unchunker = new BatchFileUnchunker(out, new ByteArrayInputStream(content, 0, 1000));
        assertEquals(1000, unchunker.offset());

        // The batch carries only bytes 1000 onward, but its trailer holds the MD5 and size of all
        // 3000 bytes, so the check covers the old and new parts together.
        unchunker.read(HEADER, new ByteArrayInputStream(batch(content, 1000, md5(), 3000)));
        assertArrayEquals(Arrays.copyOfRange(content, 1000, 3000), out.toByteArray());
    }

    @Test
    public void rejectsWrongSizeOrChecksum() throws Exception {
        try {
            // A trailer size of 2999 against 3000 bytes received fails the length check before the
            // digest is looked at.
            new BatchFileUnchunker(new ByteArrayOutputStream()).read(HEADER, new ByteArrayInputStream(batch(content, 0, md5(), 2999)));
            fail();
        } catch (InvalidLengthException expected) {
            assertEquals("/docs/a.txt", expected.getMessage());
        }
        byte[] wrongMd5 = md5();
        // Changing one byte is enough to make the digest differ.
        wrongMd5[0]++;
        try {
            new BatchFileUnchunker(new ByteArrayOutputStream()).read(HEADER, new ByteArrayInputStream(batch(content, 0, wrongMd5, 3000)));
            fail();
        } catch (IncorrectChecksumException expected) {
        }
    }

    @Test(expected = IOException.class)
    public void rejectsAChunkOverTheMaximumSize() throws Exception {
        // Read high byte first, 0x10 0x01 declares a chunk of 4097 bytes, far beyond the 1024-byte
        // chunks the writer produces.
        new BatchFileUnchunker(new ByteArrayOutputStream()).read(HEADER, new ByteArrayInputStream(new byte[] {0x10, 0x01, 0}));
    }

    @Test(expected = IOException.class)
    public void rejectsABatchCutBeforeItsLastChunk() throws Exception {
        byte[] chunks = IOUtils.toByteArray(new ChunkedFileInputStream(new ByteArrayInputStream(content)));
        // Dropping the last 2 bytes removes the zero-length terminator, so the stream ends before
        // the final chunk.
        new BatchFileUnchunker(new ByteArrayOutputStream()).read(HEADER, new ByteArrayInputStream(chunks, 0, chunks.length - 2));
    }
}
