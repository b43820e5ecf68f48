/*
 * Picks the path-handling implementation that matches the running operating system and caches it
 * in a static field, so later calls return the same instance.
 */
package com.welvolin.continuity.core.platform;

import com.welvolin.continuity.common.util.OperatingSystem;

public class PlatformOperationsFactory {

    private static PlatformOperations platformOperations;

    public static PlatformOperations getPlatformOperations() {
        // Lazy creation of the PlatformOperations singleton
        if (platformOperations == null) {
            synchronized (PlatformOperationsFactory.class) {
                // The field is checked again under the class lock, so a thread that waited for the
                // lock reuses the instance that the earlier lock holder created.
                if (platformOperations == null) {
                    platformOperations = createPlatformOperations();
                }
            }
        }
        return platformOperations;
    }

    private static PlatformOperations createPlatformOperations() {
        // Windows is tested first, then Unix, then Mac. The first match wins, and no match throws.
        if (OperatingSystem.isWindows()) {
            return new WindowsPlatformOperations();
        }
        if (OperatingSystem.isUnix()) {
            return new UnixPlatformOperations();
        }
        if (OperatingSystem.isMac()) {
            return new MacPlatformOperations();
        }
        throw new RuntimeException("Unsupported Operating System");
    }

}
