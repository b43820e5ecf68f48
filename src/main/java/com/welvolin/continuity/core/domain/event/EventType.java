/*
 * Numbers the five event kinds 1 to 5; getTypeId returns the number given to each constant.
 */
package com.welvolin.continuity.core.domain.event;

public enum EventType
{
    ERROR_EVENT(1),
    BACKUP_SESSION_EVENT(2),
    FILE_BACKUP_EVENT(3),
    RESTORE_SESSION_EVENT(4),
    FILE_RESTORE_EVENT(5);

    private int typeId;

    private EventType(int typeId)
    {
        this.typeId = typeId;
    }

    public int getTypeId()
    {
        return typeId;
    }
}
