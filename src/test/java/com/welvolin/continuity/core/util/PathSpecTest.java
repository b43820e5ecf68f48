/*
 * Checks that the three-argument PathSpec constructor rejects a null or blank plugin and a zero or
 * negative id, while valid two-argument values are accepted.
 */
package com.welvolin.continuity.core.util;

import static org.junit.Assert.fail;

import org.junit.Test;

public class PathSpecTest
{
    @Test
    public void rejectsBlankPluginOrNonPositiveId()
    {
        new PathSpec("fp", 1);
        Object[][] bad = {{null, 1L}, {"  ", 1L}, {"fp", 0L}, {"fp", -5L}};
        for (Object[] b : bad)
        {
            try
            {
                // Each bad pair must throw IllegalStateException, not IllegalArgumentException;
                // fail names the pair that was accepted.
                new PathSpec((String) b[0], "ctx", (Long) b[1]);
                fail(b[0] + " " + b[1]);
            }
            catch (IllegalStateException expected)
            {
            }
        }
    }
}
