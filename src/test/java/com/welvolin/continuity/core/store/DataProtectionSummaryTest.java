/*
 * Checks the storage saved and the deduplication ratio that a data summary derives from its
 * figures. It also checks the -1 reported when a figure is missing or the result cannot be formed.
 */
package com.welvolin.continuity.core.store;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DataProtectionSummaryTest
{
    @Test
    public void deduplicationSavesTheDataNotStoredTwice()
    {
        DataProtectionSummary dedupe = DataProtectionSummary.createDedupeSummary(1000, 800, 250, 200, 5000);
        // Saved is the first figure minus the third, 1000 - 250 = 750, and the ratio is 1000 / 250
        // = 4.0.
        assertEquals(750, dedupe.getStorageSaved());
        assertEquals(4.0, dedupe.getDeduplicationRatio(), 0);
        assertEquals(false, dedupe.isDedupeStatsError());
    }

    @Test
    public void withoutDeduplicationTheBackedUpDataIsStored()
    {
        DataProtectionSummary plain = DataProtectionSummary.createNonDedupeSummary(1000, 800);
        assertEquals(800, plain.getDataUsed());
        assertEquals(-1, plain.getDedupeDataUsed());
        // Without deduplication the second figure stands for the stored data: 1000 - 800 = 200
        // saved, and the ratio is 1000 / 800 = 1.25.
        assertEquals(200, plain.getStorageSaved());
        assertEquals(1.25, plain.getDeduplicationRatio(), 0);

        DataProtectionSummary error = DataProtectionSummary.createDedupeStatsErrorSummary(1000, 800);
        assertEquals(true, error.isDedupeStatsError());
        assertEquals(800, error.getDataUsed());
    }

    @Test
    public void noSavingsOrRatioWhenTheyCannotBeWorkedOut()
    {
        assertEquals(-1, DataProtectionSummary.createDedupeSummary(100, 100, -1, -1, -1).getStorageSaved());
        assertEquals(-1, DataProtectionSummary.createDedupeSummary(100, 100, -1, -1, -1).getDeduplicationRatio(), 0);
        // 100 - 300 would be negative, so -1 is reported, while equal figures on the next line
        // give 0.
        assertEquals(-1, DataProtectionSummary.createDedupeSummary(100, 300, 300, 300, 0).getStorageSaved());
        assertEquals(0, DataProtectionSummary.createDedupeSummary(300, 300, 300, 300, 0).getStorageSaved());
        // A zero divisor yields -1 rather than infinity or NaN.
        assertEquals(-1, DataProtectionSummary.createNonDedupeSummary(0, 0).getDeduplicationRatio(), 0);
        assertEquals(-1, DataProtectionSummary.createDedupeSummary(100, 0, 0, 0, 0).getDeduplicationRatio(), 0);
    }
}
