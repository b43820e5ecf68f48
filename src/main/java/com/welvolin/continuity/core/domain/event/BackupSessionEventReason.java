/*
 * Lists the outcomes a backup session can end with; each constant holds its own stored id plus two
 * category ids, one for the net outcome and one for its group. parse turns a stored id back into a
 * constant, and the two category getters resolve the category ids into
 * BackupSessionEventReasonCategory constants on first use.
 */
package com.welvolin.continuity.core.domain.event;

import static com.welvolin.continuity.core.domain.event.BackupSessionEventConstants.*;

import com.welvolin.continuity.core.util.EnumPersistenceDelegate;

public enum BackupSessionEventReason implements SessionEventReason
{
    /**
     * Ids are not in declaration order (NO_ITEMS is 13, SOME_LOCKED 12) but are all distinct, so
     * parse finds at most one match. SUCCESSFUL and NO_ITEMS use PROTECTED_ID as their group, so
     * their reason category is PROTECTED rather than one of the failure groups.
     */
    SUCCESSFUL(11, SUCCESSFUL_ID, PROTECTED_ID),
    NO_ITEMS(13, SUCCESSFUL_ID, PROTECTED_ID),
    SOME_LOCKED(12, FAILED_ID, BACKUP_RELATED_ID),
    ABORTED(21, FAILED_ID, BACKUP_RELATED_ID),
    TRANSFER_CANCELLED(211, FAILED_ID, BACKUP_RELATED_ID),
    CONNECTION_LOST(22, FAILED_ID, CONNECTION_RELATED_ID),
    INVALID_CREDENTIALS(23, FAILED_ID, ACCOUNT_RELATED_ID),
    CLIENT_CONNECT_FAILED(24, FAILED_ID, CONNECTION_RELATED_ID),
    QUOTA_SPACE_INSUFFICIENT(25, FAILED_ID, QUOTA_RELATED_ID),
    SERVER_DISK_SPACE_INSUFFICIENT(26, FAILED_ID, OTHER_ID),
    ACCOUNT_SIZE_INSUFFICIENT(27, FAILED_ID, QUOTA_RELATED_ID),
    SOME_FAILED(28, FAILED_ID, BACKUP_RELATED_ID),
    INCOMPATIBLE_VERSION(32, FAILED_ID, OTHER_ID),
    LICENSE_EXPIRED(33, FAILED_ID, LICENSE_RELATED_ID),
    USER_NOT_LICENSED(34, FAILED_ID, LICENSE_RELATED_ID),
    NO_VALID_LICENSE(37, FAILED_ID, LICENSE_RELATED_ID),
    ACCOUNT_CLEARED(38, FAILED_ID, ACCOUNT_RELATED_ID),
    ACCOUNT_DISABLED(39, FAILED_ID, ACCOUNT_RELATED_ID),
    NO_BACKUPS_PERFORMED(40, FAILED_ID, NO_BACKUPS_PERFORMED_ID),
    MAX_SERVER_SESSIONS_REACHED(41, FAILED_ID, CONNECTION_RELATED_ID),
    ACCOUNT_STORE_DOES_NOT_EXIST(42, FAILED_ID, ACCOUNT_RELATED_ID),
    SERVER_BLOCKED(43, FAILED_ID, CONNECTION_RELATED_ID),
    ACCOUNT_UNPAIRED(44, FAILED_ID, ACCOUNT_RELATED_ID),
    ACCOUNT_STORE_INVALID(45, FAILED_ID, ACCOUNT_RELATED_ID),
    AGENT_PAIRED_TO_DIFFERENT_SERVER(46, FAILED_ID, ACCOUNT_RELATED_ID),
    ERROR(31, ERROR_ID, OTHER_ID);

    private final int id;
    private final int netCategoryId;
    private final int reasonCategoryId;
    /**
     * Filled on first call. Resolving by id here, not in the constructor, keeps this enum from
     * reading category constants while the two enums, which refer to each other, may still be
     * initializing.
     */
    private BackupSessionEventReasonCategory netCategory;
    private BackupSessionEventReasonCategory reasonCategory;

    static
    {
        // Runs once, when the enum class initializes, with every constant.
        EnumPersistenceDelegate.installFor(BackupSessionEventReason.values());
    }

    private BackupSessionEventReason(final int id,
                                     final int netCategoryId,
                                     final int reasonCategoryId)
    {
        this.id = id;
        this.netCategoryId = netCategoryId;
        this.reasonCategoryId = reasonCategoryId;
    }

    public int getId()
    {
        return id;
    }

    /**
     * For ERROR, id 300 resolves to the ERROR category and 6 to OTHER; for NO_BACKUPS_PERFORMED,
     * 200 gives FAILED and 0 gives NO_BACKUPS_PERFORMED. Every category id listed above matches a
     * category, so the cache does not stay null.
     */
    public BackupSessionEventReasonCategory getNetCategory()
    {
        if (netCategory == null)
        {
            netCategory = BackupSessionEventReasonCategory.parse(netCategoryId);
        }
        return netCategory;
    }

    public BackupSessionEventReasonCategory getReasonCategory()
    {
        if (reasonCategory == null)
        {
            reasonCategory = BackupSessionEventReasonCategory.parse(reasonCategoryId);
        }
        return reasonCategory;
    }

    /**
     * Linear scan over all constants; an unknown id such as 30 returns null.
     */
    public static BackupSessionEventReason parse(final int id)
    {
        for (final BackupSessionEventReason reason : BackupSessionEventReason.values())
        {
            if (reason.id == id)
            {
                return reason;
            }
        }
        return null;
    }
}
