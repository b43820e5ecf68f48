/*
 * Lays out a backup folder with versions 1, 2 and 3, each file stored whole in version 1 and as a
 * delta in later versions. BrsServer serves the folder, and RestoreClient restores from it into a
 * RestoreHandler. Each test starts a fresh server and client and tears them down afterwards, so
 * nothing carries over between tests. The delta helper writes the byte commands that the handler
 * merges onto the base to rebuild the version asked for.
 */
package com.welvolin.continuity.core.restore;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welvolin.continuity.core.net.restore.BrsClientAdapter;
import com.welvolin.continuity.core.net.restore.RestoreClient;
import com.welvolin.continuity.stub.brs.BrsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Fetches files stored as a base version and two deltas from the BRS stand-in and rebuilds their last version.
 */
public class RestoreHandlerTest {

    /**
     * The same key goes to the server and to every handler.
     */
    private static final char[] KEY = "secret key".toCharArray();
    /**
     * abortStopsTheMerge passes only if this many bytes reach the output in more than one write.
     */
    private static final int BIG = 40000;

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private File build;
    private BrsServer server;
    private RestoreClient client;
    private RestoreHandler handler;

    @Before
    public void setUp() throws Exception {
        File backups = temp.newFolder("backups");
        write(backups, "1/docs/fox.txt", "The quick brown fox jumps over the lazy dog.".getBytes(StandardCharsets.US_ASCII));
        // "The quick red fox jumps over the lazy dog."
        write(backups, "2/docs/fox.txt.delta", delta(0x45, 0, 10, 0x03, "red", 0x45, 15, 29));
        // "A quick red fox jumps over the lazy cat!"
        write(backups, "3/docs/fox.txt.delta", delta(0x41, 1, "A", 0x4A, 0, 3, 0, 35, 0x04, "cat!"));
        byte[] big = new byte[BIG];
        Arrays.fill(big, (byte) 'x');
        write(backups, "1/big.txt", big);
        // An Integer in delta() becomes a single byte, so BIG is written as two: 40000 >> 8 = 156
        // and 40000 & 0xFF = 64, and 156 * 256 + 64 = 40000.
        write(backups, "2/big.txt.delta", delta(0x4A, 0, 0, BIG >> 8, BIG & 0xFF));
        write(backups, "3/big.txt.delta", delta(0x4A, 0, 0, BIG >> 8, BIG & 0xFF));
        build = temp.newFolder("build");
        // Port 0 is passed to start, and the client connects to whatever getPort() then reports.
        server = BrsServer.start(backups, 0, "user", "pass", KEY, null, null);
        client = new RestoreClient("localhost", server.getPort(), "user", "pass", false, new String[] { "localhost" });
    }

    @After
    public void tearDown() {
        // The client is released before the server it talks to is stopped.
        client.release();
        server.stop();
    }

    private static void write(File folder, String path, byte[] data) throws IOException {
        FileUtils.writeByteArrayToFile(new File(folder, path), data);
    }

    /**
     * @return a librsync delta: the magic, the commands (an Integer is a byte, a String its ASCII bytes), the end
     */
    private static byte[] delta(Object... commands) {
        // The four fixed bytes, the commands and a closing zero byte are written in that order.
        // Each Integer is cast to a byte, so only its low 8 bits survive, and each String adds one
        // byte per ASCII character.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x72);
        out.write(0x73);
        out.write(0x02);
        out.write(0x36);
        for (Object command : commands) {
            byte[] bytes = command instanceof String ? ((String) command).getBytes(StandardCharsets.US_ASCII)
                    : new byte[] { (byte) (int) (Integer) command };
            out.write(bytes, 0, bytes.length);
        }
        out.write(0x00);
        return out.toByteArray();
    }

    @Test
    public void rebuildsLastVersionFromBaseAndDeltas() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The handler works under build/fox, which cleanup must leave empty again.
        handler = new RestoreHandler(out, new File(build, "fox"), KEY, false);
        // Asking for version 3 has the handler apply both deltas onto the base, giving the text
        // noted beside the version 3 delta.
        client.getall("docs", "fox.txt", 3, handler, new BrsClientAdapter());
        assertEquals("A quick red fox jumps over the lazy cat!", new String(out.toByteArray(), StandardCharsets.US_ASCII));

        handler.cleanup();
        assertArrayEquals(new String[0], build.list());
    }

    @Test
    public void rebuildsNextFileWithTheSameHandler() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        handler = new RestoreHandler(out, new File(build, "fox"), KEY, false);
        client.getall("docs", "fox.txt", 3, handler, new BrsClientAdapter());
        // reset drops the first restore's bytes, so only version 2's output is compared and reuse
        // of the handler is what gets tested.
        out.reset();
        client.getall("docs", "fox.txt", 2, handler, new BrsClientAdapter());
        assertEquals("The quick red fox jumps over the lazy dog.", new String(out.toByteArray(), StandardCharsets.US_ASCII));
    }

    @Test
    public void abortStopsTheMerge() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream() {
            @Override
            public synchronized void write(byte[] b, int off, int len) {
                // Aborting on every write lets the first chunk through but stops the merge before
                // all BIG bytes arrive.
                handler.abort();
                super.write(b, off, len);
            }
        };
        handler = new RestoreHandler(out, new File(build, "big"), KEY, false);
        // An empty folder name addresses big.txt at the top of each version folder.
        client.getall("", "big.txt", 3, handler, new BrsClientAdapter());
        assertTrue(out.size() > 0 && out.size() < BIG);
    }
}
