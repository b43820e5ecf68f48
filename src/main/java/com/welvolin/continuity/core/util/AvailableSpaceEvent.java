/*
 * Mutable holder for a byte count, passed to AvailableSpaceHandler.hasAvailableSpace; the
 * no-argument constructor starts the count at zero.
 */
package com.welvolin.continuity.core.util;

public class AvailableSpaceEvent
{
    private long bytesCopied;

    public AvailableSpaceEvent()
    {
    }

    public AvailableSpaceEvent(long bytesCopied)
    {
        this.bytesCopied = bytesCopied;
    }


    public long getBytesCopied()
    {
        return bytesCopied;
    }

    public void setBytesCopied(long bytesCopied)
    {
        this.bytesCopied = bytesCopied;
    }
}
