/*
 * Runs RestoreFilesDelegate against an in-process BrsServer and checks what it restores. Before
 * each test, setUp writes a backups folder holding two numbered checkpoint folders and starts the
 * server, and tearDown stops it. delegate() builds a client whose listener adds each restored path
 * to the shared restored list and fails the test on any skip. The tree helper flattens a folder
 * into a path map of content and modified time, so a restored export can be compared with folder 2
 * as one map.
 */
package com.welvolin.continuity.core.net.restore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.welvolin.continuity.core.exceptions.stdexceptions.ProcessAbortedException;
import com.welvolin.continuity.core.net.shared.BackupFileHeader;
import com.welvolin.continuity.stub.brs.BrsServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Restores the latest checkpoint of the BRS stand-in, over HTTPS, as a plain tree and as a shippable bundle.
 */
public class RestoreFilesDelegateTest {

    static {
        // The stand-in's certificate (example/brs.p12) must be trusted before the first SSL use.
        System.setProperty("javax.net.ssl.trustStore", "example/brs.p12");
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
    }

    /**
     * The same key goes to the server, to every restoreFiles call and to
     * ShippableManifest.forReading.
     */
    private static final char[] KEY = "secret key".toCharArray();
    /**
     * Fixed epoch milliseconds. Folder 2 is stamped with it, each written file gets it less an
     * offset, and the first test derives the export folder name from it.
     */
    private static final long TIME = 1600000000000L;

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private File backups;
    private BrsServer server;
    /**
     * Filled by the listeners. JUnit 4 makes a new test instance for each test, so the list starts
     * empty in each one.
     */
    private final List<String> restored = new ArrayList<String>();

    @Before
    public void setUp() throws Exception {
        backups = temp.newFolder("backups");
        // Folders 1 and 2 act as two checkpoints: a.txt changes between them and old.txt exists
        // only in 1.
        write("1/a.txt", "first");
        write("1/docs/b.txt", "bee");
        write("1/old.txt", "deleted later");
        write("2/a.txt", "first, changed");
        write("2/docs/b.txt", "bee");
        write("2/docs/sub/c.txt", "sea");
        // This folder holds nothing, so the tree comparison also covers restoring an empty folder.
        assertTrue(new File(backups, "2/empty").mkdirs());
        // tree() skips this file. The bundle test reads it back as the Documents shortcut mapping.
        FileUtils.writeStringToFile(new File(backups, "2/.shortcuts"), "Documents=docs\n", StandardCharsets.UTF_8);
        // This runs after every write into folder 2, because adding entries to a folder updates
        // its modified time on common file systems.
        assertTrue(new File(backups, "2").setLastModified(TIME));
        // Port 0 is passed here, and delegate() reads the real port back through server.getPort().
        server = BrsServer.start(backups, 0, "user", "pass", KEY, new File("example/brs.p12"), "changeit".toCharArray());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void write(String path, String text) throws IOException {
        File file = new File(backups, path);
        FileUtils.writeStringToFile(file, text, StandardCharsets.UTF_8);
        // The offset is one second per character of path. For example, 2/a.txt (7 chars) gets TIME
        // - 7000 and 2/docs/sub/c.txt (16) gets TIME - 16000. The files in folder 2 therefore
        // carry distinct times, and the comparisons check restored times as well as contents.
        assertTrue(file.setLastModified(TIME - 1000L * path.length()));
    }

    private RestoreFilesDelegate delegate() {
        return new RestoreFilesDelegate("localhost", server.getPort(), null, new RestoreNotificationListener() {

            public void fileSucceeded(BackupFileHeader fileHeader) {
                restored.add(fileHeader.getPath());
            }

            public void fileSkipped(BackupFileHeader fileHeader, Throwable e) {
                // Any skipped file fails the test at once, so a passing restore reported every
                // file as succeeded.
                fail("skipped " + fileHeader.getPath() + ": " + e);
            }
        });
    }

    /**
     * @return the files and folders under a folder by relative path, each as its text and modified time ("" for a
     *         folder)
     */
    private static Map<String, String> tree(File dir, String prefix, Map<String, String> tree) throws IOException {
        // Folders map to "" and recurse with their name added to the prefix. Files map to their
        // text, then " @", then their modified time.
        for (File file : dir.listFiles()) {
            if (file.isDirectory()) {
                tree.put(prefix + file.getName(), "");
                tree(file, prefix + file.getName() + "/", tree);
            } else if (!file.getName().equals(".shortcuts")) {
                tree.put(prefix + file.getName(),
                        FileUtils.readFileToString(file, StandardCharsets.UTF_8) + " @" + file.lastModified());
            }
        }
        return tree;
    }

    @Test
    public void restoresLatestCheckpointAsTreeAndRefusesExistingFolder() throws Exception {
        File destination = temp.newFolder("restore");
        // With both flags false, the restore is expected to produce a plain folder tree.
        delegate().restoreFiles("user", "pass", KEY, destination, false, false);

        // The export folder is named after the account and TIME, formatted in the default time
        // zone.
        File export = new File(destination, "user-" + new SimpleDateFormat("yyyyMMdd-HHmm").format(new Date(TIME)));
        assertEquals(tree(new File(backups, "2"), "", new TreeMap<String, String>()),
                tree(export, "", new TreeMap<String, String>()));
        // Folder 2 has 6 entries once .shortcuts is left out: a.txt, docs, docs/b.txt, docs/sub,
        // docs/sub/c.txt and empty. The listener must have reported each one.
        assertEquals(6, restored.size());

        try {
            // The export folder now exists, so the same call has to raise
            // FolderAlreadyExistsException.
            delegate().restoreFiles("user", "pass", KEY, destination, false, false);
            fail("restored into an existing folder");
        } catch (RestoreFilesDelegate.FolderAlreadyExistsException e) {
            // expected
        }
    }

    @Test
    public void restoresLatestCheckpointWithDeletedFilesAsShippableBundle() throws Exception {
        File destination = temp.newFolder("restore");
        // Both flags are true here, and this test expects a bundle that also holds old.txt.
        delegate().restoreFiles("user", "pass", KEY, destination, true, true);

        // The destination was empty before the restore, so its only entry is the export.
        File export = destination.listFiles()[0];
        Map<String, String> read = new TreeMap<String, String>();
        try (ShippableManifest manifest = ShippableManifest.forReading(new File(export, "restore.mf"), KEY)) {
            // The first folder mapping carries the Documents name written to .shortcuts in setUp.
            assertEquals("Documents", manifest.getShortcutMappings().getFolders().iterator().next().getShortcut());
            for (ShippableManifest.Entry entry : manifest) {
                BackupFileHeader header = entry.getFileHeader();
                String text = "";
                // Folders keep the text "", matching how tree() records them.
                if (header.isFile()) {
                    try (ShippableManifest.ShippableInputStream in = manifest.getInputStreamFor(header)) {
                        // The cast selects the InputStream overload of IOUtils.toString. The time
                        // comes from the entry's attributes, not the file system.
                        text = IOUtils.toString((InputStream) in, StandardCharsets.UTF_8) + " @"
                                + in.getAttributes().modifiedDate.getTime();
                    }
                }
                // The leading slash is dropped so the keys match tree()'s relative paths.
                read.put(header.getPath().replaceFirst("^/", ""), text);
            }
        }
        Map<String, String> expected = tree(new File(backups, "2"), "", new TreeMap<String, String>());
        // old.txt exists only in checkpoint 1, so its expected text and time come from folder 1.
        expected.put("old.txt", "deleted later @" + new File(backups, "1/old.txt").lastModified());
        assertEquals(expected, read);
    }

    @Test
    public void refusesAccountWithoutCheckpoints() throws Exception {
        // The server is replaced with one serving an empty folder. tearDown then stops the
        // replacement.
        server.stop();
        server = BrsServer.start(temp.newFolder("none"), 0, "user", "pass", KEY, new File("example/brs.p12"), "changeit".toCharArray());
        try {
            delegate().restoreFiles("user", "pass", KEY, temp.newFolder("restore"), false, false);
            fail("restored without a checkpoint");
        } catch (RuntimeException e) {
            // The exact message is asserted, so any change to its wording breaks this test.
            assertEquals("The account has no checkpoint to restore.", e.getMessage());
        }
    }

    @Test
    public void abortStopsTheRestore() throws Exception {
        File destination = temp.newFolder("restore");
        // This constructor takes no listener, so the listener is set afterwards and can refer to
        // the final delegate.
        final RestoreFilesDelegate delegate = new RestoreFilesDelegate("localhost", server.getPort(), null);
        delegate.setRestoreNotificationListener(new RestoreNotificationListener() {

            public void fileSucceeded(BackupFileHeader fileHeader) {
                restored.add(fileHeader.getPath());
                // abort() is called from inside the first success callback.
                delegate.abort();
            }

            public void fileSkipped(BackupFileHeader fileHeader, Throwable e) {
            }
        });
        try {
            delegate.restoreFiles("user", "pass", KEY, destination, false, false);
            fail("not aborted");
        } catch (ProcessAbortedException e) {
            // Only the first file is reported before the abort ends the restore with
            // ProcessAbortedException.
            assertEquals(1, restored.size());
        }
    }
}
