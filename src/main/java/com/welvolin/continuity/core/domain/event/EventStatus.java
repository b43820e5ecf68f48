/*
 * Enumerates three event outcomes with numeric ids 1 to 3; getId gives the stored number, and
 * parse maps it back, returning null for any other value such as 0.
 */
package com.welvolin.continuity.core.domain.event;

import com.welvolin.continuity.core.util.EnumPersistenceDelegate;

public enum EventStatus
{
    SUCCESS(1), 
    FAILED(2), 
    ERROR(3);

    private final int id;

    static
    {
        EnumPersistenceDelegate.installFor(EventStatus.values());
    }

    private EventStatus(int id)
    {
        this.id = id;
    }

    public int getId()
    {
        return id;
    }

    public static EventStatus parse(final int id)
    {
        for (final EventStatus status : EventStatus.values())
        {
            if (status.id == id)
            {
                return status;
            }
        }
        return null;
    }
}
