package com.welvolin.continuity.core.util;

/**
 * AbortableHandler registers instances of this type as abort listeners.
 */
public interface Abortable
{
    /*
    NB. This interface shouldn't be confused with Thread.interrupt() / InterruptedException.
     */

    /**
     * Called when the running operation is requested to be cancelled.
     */
    void abort();
}
