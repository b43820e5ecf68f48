/*
 * Serializable pair of storage-used and storage-available figures, set once in the constructor
 * with no checks on either value.
 */
package com.welvolin.continuity.core.store;

import java.io.Serializable;

public class StorageSummary implements Serializable
{
    private long storageUsed;
    private long storageAvailable;
    
    
    public StorageSummary(long storageUsed, long storageAvailable)
    {
        this.storageUsed = storageUsed;
        this.storageAvailable = storageAvailable;
    }
    
    
    public long getStorageUsed()
    {
        return storageUsed;
    }
    
    
    public long getStorageAvailable()
    {
        return storageAvailable;
    }
}
