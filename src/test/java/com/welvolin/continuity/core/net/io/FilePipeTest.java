/*
 * Tests FilePipe, which passes bytes from an output stream to an input stream through a buffer
 * file, with the reader waiting while the writer produces data. The first test drives a reader
 * thread through a single-byte read, array reads and end of stream. After both streams close, the
 * buffer file no longer exists. The second test holds the output stream's monitor while the reader
 * starts, so the write and close land before the reader can wait.
 */
package com.welvolin.continuity.core.net.io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.CountDownLatch;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FilePipeTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Waits until the reader blocks in the pipe waiting for data. */
    private static void awaitBlocked(Thread reader) {
        // WAITING means the reader is parked waiting for data; the loop spins until then.
        while (reader.getState() != Thread.State.WAITING) {
            Thread.yield();
        }
    }

    @Test(timeout = 10000)
    public void carriesDataFromAWriterToAReaderThread() throws Exception {
        File buffer = tmp.newFile("buffer");
        final FilePipe pipe = new FilePipe(buffer);
        final CountDownLatch closed = new CountDownLatch(1);
        final ByteArrayOutputStream received = new ByteArrayOutputStream();
        final Object[] result = new Object[1];
        Thread reader = new Thread() {
            public void run() {
                try {
                    InputStream in = pipe.getInputStream();
                    // A single-byte read returns the byte as an int, which is written straight
                    // into received.
                    received.write(in.read());
                    byte[] bytes = new byte[4096];
                    // Six bytes are expected in total: "a", then "bcd", then "ef".
                    while (received.size() < 6) {
                        received.write(bytes, 0, in.read(bytes));
                    }
                    // Waits until the writer has closed, so the next read must report end of
                    // stream.
                    closed.await();
                    result[0] = in.read(bytes);
                    in.close();
                } catch (IOException | InterruptedException x) {
                    result[0] = x;
                }
            }
        };
        reader.start();

        OutputStream out = pipe.getOutputStream();
        // Each write happens only after the reader is waiting, so every write has to wake it.
        awaitBlocked(reader);
        out.write('a');
        awaitBlocked(reader);
        out.write("bcd".getBytes("US-ASCII"));
        awaitBlocked(reader);
        // An offset of 1 and a length of 2 send only "ef" from "xefx".
        out.write("xefx".getBytes("US-ASCII"), 1, 2);
        out.close();
        closed.countDown();
        reader.join();

        assertArrayEquals("abcdef".getBytes("US-ASCII"), received.toByteArray());
        assertEquals(-1, result[0]);
        // After both streams close, the buffer file has been removed.
        assertFalse(buffer.exists());
    }

    /** The writer's last bytes and close land while the reader is between its check and its wait. */
    @Test(timeout = 10000)
    public void readerSeesDataWrittenJustBeforeItWaits() throws Exception {
        final FilePipe pipe = new FilePipe(tmp.newFile("buffer"));
        final OutputStream out = pipe.getOutputStream();
        final Object[] result = new Object[2];
        Thread reader = new Thread() {
            public void run() {
                try {
                    result[0] = pipe.getInputStream().read();
                    result[1] = pipe.getInputStream().read();
                } catch (IOException x) {
                    result[0] = x;
                }
            }
        };
        // A daemon thread cannot keep the JVM running if it never finishes.
        reader.setDaemon(true);
        // While the test holds this monitor, the reader reaches BLOCKED, meaning it is contending
        // for the same lock inside read.
        synchronized (out) {
            reader.start();
            while (reader.getState() != Thread.State.BLOCKED) {
                Thread.yield();
            }
            out.write('a');
            out.close();
        }
        // The join has a time bound, so a stuck reader leaves result unset and the asserts fail
        // instead of hanging.
        reader.join(5000);
        assertEquals((int) 'a', result[0]);
        assertEquals(-1, result[1]);
    }
}
