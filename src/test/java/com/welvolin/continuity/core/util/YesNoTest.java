/*
 * Checks how YesNo parses its ids and turns values into booleans.
 */
package com.welvolin.continuity.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class YesNoTest
{
    @Test
    public void parsesIdsAndDefaultsToNo()
    {
        assertEquals(YesNo.YES, YesNo.getYesNo("Y"));
        assertEquals(YesNo.NO, YesNo.getYesNo("N"));
        // Only an upper-case "Y" gives YES; a lower-case "y" and a null id both fall back to NO.
        assertEquals(YesNo.NO, YesNo.getYesNo("y"));
        assertEquals(YesNo.NO, YesNo.getYesNo(null));
        assertTrue(YesNo.YES.booleanValue());
        assertFalse(YesNo.NO.booleanValue());
        // The static booleanValue treats null as false.
        assertFalse(YesNo.booleanValue(null));
    }
}
