/*
 * Holds read-only totals of protected, backed-up and used data plus deduplication figures, built
 * only through its three factory methods. -1 marks a figure that is not available, and
 * dedupeStatsError flags that deduplication statistics could not be obtained. getStorageSaved and
 * getDeduplicationRatio derive their results from dataProtected and dataUsed and pass -1 on when
 * no meaningful value exists.
 */
package com.welvolin.continuity.core.store;

import java.io.Serializable;

public class DataProtectionSummary implements Serializable
{
    private long dataProtected;
    private long dataBackedUp;
    private long dataUsed;
    private long dedupeDataUsed;
    private long dedupeDataAvailable;
    private boolean dedupeStatsError;
    
    
    public static DataProtectionSummary createNonDedupeSummary(long dataProtected, long dataBackedUp)
    {
        // Without dedupe, the used figure equals the backed-up figure and both dedupe figures are
        // -1.
        return new DataProtectionSummary(dataProtected, dataBackedUp, dataBackedUp, -1, -1, false);
    }
    
    
    public static DataProtectionSummary createDedupeSummary(long dataProtected, long dataBackedUp, long dataUsed, long dedupeDataUsed, long dedupeDataAvailable)
    {
        return new DataProtectionSummary(dataProtected, dataBackedUp, dataUsed, dedupeDataUsed, dedupeDataAvailable, false);
    }
    
    
    public static DataProtectionSummary createDedupeStatsErrorSummary(long dataProtected, long dataBackedUp)
    {
        // Same figures as the non-dedupe summary, but with the error flag set.
        return new DataProtectionSummary(dataProtected, dataBackedUp, dataBackedUp, -1, -1, true);
    }


    private DataProtectionSummary(long dataProtected, long dataBackedUp, long dataUsed, long dedupeDataUsed, long dedupeDataAvailable, boolean dedupeStatsError)
    {
        this.dataProtected = dataProtected;
        this.dataBackedUp = dataBackedUp;
        this.dataUsed = dataUsed;
        this.dedupeDataUsed = dedupeDataUsed;
        this.dedupeDataAvailable = dedupeDataAvailable;
        this.dedupeStatsError = dedupeStatsError;
    }
    
    
    public long getDataProtected()
    {
        return dataProtected;
    }
    
    public long getDataBackedUp()
    {
        return dataBackedUp;
    }

    public long getDataUsed()
    {
        return dataUsed;
    }
    
    public long getDedupeDataUsed()
    {
        return dedupeDataUsed;
    }
    
    public long getDedupeDataAvailable()
    {
        return dedupeDataAvailable;
    }
    
    public boolean isDedupeStatsError()
    {
        return dedupeStatsError;
    }
    
    public long getStorageSaved()
    {
        // A used figure of -1 is passed on as -1 rather than subtracted.
        if (dataUsed == -1)
        {
            return -1;
        }
        
        // Negative savings are reported as -1: protected 100 and used 40 give 60, while protected
        // 30 and used 40 give -1.
        if (dataProtected < dataUsed)
        {
            return -1;
        }
        
        return dataProtected - dataUsed;
    }
    
    public double getDeduplicationRatio()
    {
        if (dataUsed == -1)
        {
            return -1;
        }
        
        // Zero in either figure gives -1, which also avoids dividing by zero; protected 100 and
        // used 40 give 2.5.
        if (dataProtected == 0 || dataUsed == 0)
        {
            return -1;
        }
        
        return (double)dataProtected / dataUsed;
    }
}
