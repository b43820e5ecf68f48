/*
 * Checks that PlatformOperationsFactory returns one cached instance for the running OS, and checks
 * the path rules of the Unix, Mac and Windows implementations. assertRejected expects validatePath
 * to throw UserContainerPathException with a message starting with a given prefix.
 */
package com.welvolin.continuity.core.platform;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.welvolin.continuity.core.user.UserContainerPathException;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PlatformOperationsFactoryTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static void assertRejected(PlatformOperations ops, String path, boolean createDirs, String message) {
        try {
            ops.validatePath(path, createDirs);
            // Reaching this line means the path was accepted, so the test fails and names the
            // path.
            fail(path);
        } catch (UserContainerPathException e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith(message));
        }
    }

    @Test
    public void validatesAFolderForTheRunningOs() throws Exception {
        PlatformOperations ops = PlatformOperationsFactory.getPlatformOperations();
        // The test expects the Unix implementation on the OS it runs on.
        assertTrue(ops instanceof UnixPlatformOperations);
        // A second call returns the very same instance.
        assertSame(ops, PlatformOperationsFactory.getPlatformOperations());
        ops.validatePath(tmp.getRoot().getPath(), false);
    }

    @Test
    public void unixAndMacRules() throws Exception {
        File file = tmp.newFile("file");
        PlatformOperations[] all = {new UnixPlatformOperations(), new MacPlatformOperations()};
        for (int i = 0; i < all.length; i++) {
            PlatformOperations ops = all[i];
            // Each implementation gets its own folder, so createDirs true has to build two fresh
            // levels on every pass.
            File created = new File(tmp.getRoot(), "new" + i + "/sub");
            ops.validatePath(created.getPath(), true);
            assertTrue(created.isDirectory());

            // The root, a relative path, a missing folder without createDirs and a regular file
            // are all refused as invalid.
            assertRejected(ops, "/", false, "Invalid path");
            assertRejected(ops, "relative/dir", false, "Invalid path");
            assertRejected(ops, new File(tmp.getRoot(), "absent").getPath(), false, "Invalid path");
            assertRejected(ops, file.getPath(), false, "Invalid path");
            // With createDirs true, a folder below a regular file cannot be made, giving the
            // creation message.
            assertRejected(ops, file.getPath() + "/sub", true, "Failed to create path");
        }
    }

    @Test
    public void windowsNeedsDriveOrShare() {
        WindowsPlatformOperations ops = new WindowsPlatformOperations();
        // A bare drive, a relative backslash path and a share with only a host name are each
        // refused.
        assertRejected(ops, "C:", false, "Invalid path");
        assertRejected(ops, "ab\\dir", false, "Invalid path");
        assertRejected(ops, "\\\\ab", false, "Invalid path");
    }
}
