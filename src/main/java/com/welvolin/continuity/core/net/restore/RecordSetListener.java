/*
 * Callback that receives parsed records one by one through next, plus an endOfList signal.
 */
package com.welvolin.continuity.core.net.restore;

public interface RecordSetListener<T>
{
    public void next(T record);
    public void endOfList();
}
