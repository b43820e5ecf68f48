/*
 * Maps per-file restore outcomes to numeric ids, where a constant may also answer to one older id,
 * so values stored under it still resolve.
 */
package com.welvolin.continuity.core.domain.event;

import com.welvolin.continuity.core.util.EnumPersistenceDelegate;

public enum FileRestoreEventReason
{
    REBUILD(11), 
    SKIPPED(24, 21), 
    ERROR(31),
    IO_ERROR(25);

    private int id;
    private int oldId;

    static
    {
        EnumPersistenceDelegate.installFor(FileRestoreEventReason.values());
    }

    FileRestoreEventReason(final int id)
    {
        this.id = id;
    }

    FileRestoreEventReason(final int currentId, final int oldId)
    {
        this.id = currentId;
        this.oldId = oldId;
    }

    public int getId()
    {
        return id;
    }

    public static FileRestoreEventReason parse(final int id)
    {
        for (final FileRestoreEventReason reason : FileRestoreEventReason.values())
        {
            // oldId is 0 for constants built with one argument, and the non-zero check keeps
            // parse(0) from matching them; parse(21) returns SKIPPED, whose getId then reports 24.
            if (reason.id == id || (reason.oldId != 0 && reason.oldId == id))
            {
                return reason;
            }
        }
        return null;
    }
}
