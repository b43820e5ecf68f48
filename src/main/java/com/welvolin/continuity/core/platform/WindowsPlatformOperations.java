/*
 * Validates a Windows-style path, either one with a drive letter or one with a leading double
 * backslash, and can create it as a directory. The text checks run before the file system is
 * touched, and acceptance rests on the final directory test.
 */
package com.welvolin.continuity.core.platform;

import com.welvolin.continuity.core.user.UserContainerPathException;

import java.io.File;

public class WindowsPlatformOperations implements PlatformOperations {

    public void validatePath(String path, boolean createDirs) {
        // At least 3 characters
        if (path.length() < 3) {
            throw new UserContainerPathException("Invalid path : " + path);
        }
        // Either the 2nd character is a : or the first 2 are \\
        if (path.charAt(1) != ':') {
            if (!path.substring(0, 2).equals("\\\\")) {
                throw new UserContainerPathException("Invalid path : " + path);
            }
            if (path.length() < 5) {
                throw new UserContainerPathException("Invalid path : " + path);
            }
        }
        File exportPath = new File(path);
        if (createDirs && !exportPath.exists()) {
            if (!exportPath.mkdirs()) {
                throw new UserContainerPathException("Failed to create path : " + path);
            }
        }
        if (!exportPath.isDirectory()) {
            throw new UserContainerPathException("Invalid path : " + path);
        }
    }

}
