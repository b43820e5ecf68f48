/*
 * Platform-specific contract for checking, and optionally creating, a directory path.
 */
package com.welvolin.continuity.core.platform;

public interface PlatformOperations {

    void validatePath(String path, boolean createDirs);

}
