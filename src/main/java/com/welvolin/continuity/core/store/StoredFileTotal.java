/*
 * Pairs a size counted against quota with the original file size; both are fixed at construction
 * and only read afterwards.
 */
package com.welvolin.continuity.core.store;

public class StoredFileTotal
{
    private long quotaFileSize;
    private long originalFileSize;
    
    
    public StoredFileTotal(long quotaFileSize, long originalFileSize)
    {
        this.quotaFileSize = quotaFileSize;
        this.originalFileSize = originalFileSize;
    }
    
    
    public long getQuotaFileSize()
    {
        return quotaFileSize;
    }
    
    
    public long getOriginalFileSize()
    {
        return originalFileSize;
    }
}
