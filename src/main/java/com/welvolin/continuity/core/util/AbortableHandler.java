/*
 * Registry of Abortable listeners that can be added, removed singly, or cleared together.
 */
package com.welvolin.continuity.core.util;

public interface AbortableHandler
{
    void addAbortListener(Abortable abortObject);
    void removeAbortListener(Abortable abortObject);
    void removeAllAbortListeners();
}
