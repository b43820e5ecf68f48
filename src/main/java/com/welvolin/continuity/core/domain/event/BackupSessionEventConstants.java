/*
 * Shared integer ids for the reason groups (0 to 6), the net outcomes (100, 200, 300) and the
 * protected and unprotected groups (1000, 2000); BackupSessionEventReason stores them, and
 * BackupSessionEventReasonCategory.parse maps each back to a category.
 */
package com.welvolin.continuity.core.domain.event;

public class BackupSessionEventConstants
{
    // *
    // * Backup Session Event Reason Categories
    // *
    public static final int NO_BACKUPS_PERFORMED_ID = 0;
    public static final int ACCOUNT_RELATED_ID = 1;
    public static final int BACKUP_RELATED_ID = 2;
    public static final int CONNECTION_RELATED_ID = 3;
    public static final int LICENSE_RELATED_ID = 4;
    public static final int QUOTA_RELATED_ID = 5;
    public static final int OTHER_ID = 6;
    public static final int SUCCESSFUL_ID = 100;
    public static final int FAILED_ID = 200;
    public static final int ERROR_ID = 300;
    public static final int PROTECTED_ID = 1000;
    public static final int UNPROTECTED_ID = 2000;
}
