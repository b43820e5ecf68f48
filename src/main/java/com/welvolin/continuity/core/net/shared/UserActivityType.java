/*
 * Maps a session-type string to an activity kind and reuses the case-insensitive backup and
 * restore checks in RequestParameters.
 */
package com.welvolin.continuity.core.net.shared;

import org.apache.commons.lang.StringUtils;

public enum UserActivityType {
    BACKUP, RESTORE, PACKAGE_DOWNLOAD, UNKNOWN;

    private static final String DOWNLOAD = "download";

    public static UserActivityType getUserActivityType(String activity) {
        // Null, empty or whitespace-only input gives UNKNOWN instead of an exception.
        if (StringUtils.isBlank(activity)) {
            return UNKNOWN;
        }

        if (RequestParameters.isBackupSession(activity)) {
            return BACKUP;
        } else if (RequestParameters.isRestoreSession(activity)) {
            return RESTORE;
        } else if (activity.equalsIgnoreCase(DOWNLOAD)) {
            return PACKAGE_DOWNLOAD;
        } else {
            // Any other non-blank text, such as "sync", throws rather than falling back to
            // UNKNOWN.
            throw new RuntimeException("Invalid activity type : " + activity);
        }
    }

    public boolean isBackup() {
        return this.equals(BACKUP);
    }

    public boolean isUnknownActivity() {
        return this.equals(UNKNOWN);
    }
}
