/*
 * Validates a Unix-like path string and can create it as a directory. The text checks reject
 * malformed strings before any disk access. The directory is created only when asked and the path
 * is missing, and the final directory test decides whether the path is accepted.
 */
package com.welvolin.continuity.core.platform;

import com.welvolin.continuity.core.user.UserContainerPathException;

import java.io.File;

import org.apache.log4j.Logger;

public class MacPlatformOperations implements PlatformOperations {

    private Logger log = Logger.getLogger(MacPlatformOperations.class);

    public void validatePath(String path, boolean createDirs) {
        // Two characters are the minimum, so a bare "/" or "." is rejected while "/tmp" passes.
        if (path.length() < 2)
            throw new UserContainerPathException("Invalid path : " + path);
        // First has to be / or .
        if (!path.startsWith("/") && !path.startsWith(".")) {
            throw new UserContainerPathException("Invalid path : " + path);
        }
        // First two characters can't be \\
        if (path.substring(0, 2).equals("\\\\")) {
            throw new UserContainerPathException("Invalid path : " + path);
        }
        File exportPath = new File(path);
        if (createDirs && !exportPath.exists()) {
            if (!exportPath.mkdirs()) {
                throw new UserContainerPathException("Failed to create path : " + path);
            }
        }
        // This test also rejects an existing regular file, and a missing path when createDirs is
        // false.
        if (!exportPath.isDirectory()) {
            throw new UserContainerPathException("Invalid path : " + path);
        }
    }

}
