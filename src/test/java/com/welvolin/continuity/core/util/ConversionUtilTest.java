/*
 * Checks that char arrays convert to UTF-8 bytes and back without loss, and how integers and
 * booleans map onto each other.
 */
package com.welvolin.continuity.core.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ConversionUtilTest
{
    @Test
    public void convertsCharsToUtf8AndBack() throws Exception
    {
        // The second string holds é, which takes two bytes in UTF-8, so its 5 chars become 6 bytes
        // and the reverse conversion must decode a multibyte sequence.
        for (String text : new String[] { "abcdefghij", "h\u00e9llo" })
        {
            byte[] bytes = ConversionUtil.convertCharArrayToByteArray(text.toCharArray());
            assertArrayEquals(text.getBytes("UTF-8"), bytes);
            assertArrayEquals(text.toCharArray(), ConversionUtil.convertByteArrayToCharArray(bytes));
        }
    }

    @Test
    public void convertsIntegersAndBooleans()
    {
        // 2 gives true while both 0 and -1 give false, so a negative value does not count as true.
        assertTrue(ConversionUtil.convertIntegerToBoolean(2));
        assertFalse(ConversionUtil.convertIntegerToBoolean(0));
        assertFalse(ConversionUtil.convertIntegerToBoolean(-1));
        // The method name is spelled converBooleanToInteger as it stands; true gives the boxed 1
        // and false the boxed 0.
        assertEquals(Integer.valueOf(1), ConversionUtil.converBooleanToInteger(true));
        assertEquals(Integer.valueOf(0), ConversionUtil.converBooleanToInteger(false));
    }
}
