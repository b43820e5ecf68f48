/*
 * Checks that OverflowHashtable holds at most its limit of keys and evicts the oldest one when a
 * new key goes past it.
 */
package com.welvolin.continuity.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.HashSet;
import java.util.Arrays;

import org.junit.Test;

public class OverflowHashtableTest
{
    @Test
    public void dropsOldestKeyBeyondLimit()
    {
        OverflowHashtable<String, Integer> table = new OverflowHashtable<String, Integer>(2);
        table.put("a", 1);
        table.put("b", 2);
        // Updating "a" does not renew it: if it did, "b" would be oldest and be evicted by "c",
        // but "a" is the one removed, so age goes by first insertion.
        table.put("a", 3);
        table.put("c", 4);
        assertEquals(new HashSet<String>(Arrays.asList("b", "c")), table.keySet());
        assertFalse(table.containsKey("a"));
        assertEquals(Integer.valueOf(4), table.get("c"));
    }

    @Test(expected = IllegalArgumentException.class)
    public void limitMustBePositive()
    {
        // A limit of 0 is rejected with IllegalArgumentException.
        new OverflowHashtable<String, String>(0);
    }
}
