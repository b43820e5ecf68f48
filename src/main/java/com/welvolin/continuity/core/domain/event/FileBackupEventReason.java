/*
 * Gives each per-file backup outcome a fixed numeric id (11 to 13, 21 to 24, and 31). parse maps
 * an id back to its constant by linear scan and returns null when none matches; the static block
 * runs once when the enum class initializes.
 */
package com.welvolin.continuity.core.domain.event;

import com.welvolin.continuity.core.util.EnumPersistenceDelegate;

public enum FileBackupEventReason
{
    NEW(11), 
    CHANGED(12), 
    DELETED(13), 
    FILE_LOCKED(21), 
    FILE_MISSING(22), 
    INVALID_PARENT_SIGNATURE(23),
    INVALID_PARENT_VERSION(24),
    ERROR(31);

    private int id;

    static
    {
        EnumPersistenceDelegate.installFor(FileBackupEventReason.values());
    }

    private FileBackupEventReason(int id)
    {
        this.id = id;
    }

    public int getId()
    {
        return id;
    }

    public static FileBackupEventReason parse(final int id)
    {
        for (final FileBackupEventReason reason : FileBackupEventReason.values())
        {
            if (reason.id == id)
            {
                return reason;
            }
        }
        return null;
    }
}
