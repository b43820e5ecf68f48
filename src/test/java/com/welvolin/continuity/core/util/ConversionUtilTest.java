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
        byte[] bytes = ConversionUtil.convertCharArrayToByteArray("pw1".toCharArray());
        assertArrayEquals("pw1".getBytes("UTF-8"), bytes);
        assertArrayEquals("pw1".toCharArray(), ConversionUtil.convertByteArrayToCharArray(bytes));
    }

    @Test
    public void convertsIntegersAndBooleans()
    {
        assertTrue(ConversionUtil.convertIntegerToBoolean(2));
        assertFalse(ConversionUtil.convertIntegerToBoolean(0));
        assertFalse(ConversionUtil.convertIntegerToBoolean(-1));
        assertEquals(Integer.valueOf(1), ConversionUtil.converBooleanToInteger(true));
        assertEquals(Integer.valueOf(0), ConversionUtil.converBooleanToInteger(false));
    }
}
