/*
 * Checks that a CheckPoint timestamp string survives the string and copy constructors, and that a
 * differently formed timestamp text is refused with IllegalArgumentException.
 */
package com.welvolin.continuity.core.net.shared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.Date;

import org.junit.Test;

public class CheckPointTest {
    @Test
    public void readsItsTimestampOrRefusesIt() {
        String text = new CheckPoint(2, new Date(0)).getTimeStampString();
        assertEquals(text, new CheckPoint(new CheckPoint(2, text, "k")).getTimeStampString());
        try {
            new CheckPoint(2, "1970-01-01 00:00:00", "k");
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }
}
