/*
 * Callback answering whether enough space remains, given the byte count carried in an
 * AvailableSpaceEvent.
 */
package com.welvolin.continuity.core.util;

public interface AvailableSpaceHandler
{
    boolean hasAvailableSpace(AvailableSpaceEvent event);
}
