/*
 * Abortable that also lets the running work poll whether an abort was requested, or fail with
 * ProcessAbortedException.
 */
package com.welvolin.continuity.core.util;

import com.welvolin.continuity.core.exceptions.stdexceptions.ProcessAbortedException;

public interface AbortableContext extends Abortable
{
    boolean isAborted();
    void checkAborted() throws ProcessAbortedException;
}
