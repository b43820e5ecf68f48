/*
 * Checks that validation requires the whole text to match its pattern and throws
 * ValidationException otherwise.
 */
package com.welvolin.continuity.core.util;

import com.welvolin.continuity.core.exceptions.rtexceptions.ValidationException;

import org.junit.Test;

public class ValidationUtilTest
{
    @Test
    public void acceptsMatchingText()
    {
        ValidationUtil.validate(ValidationPattern.NUMERIC, "0123");
        ValidationUtil.validate(ValidationPattern.IP_V4_ADDRESS, "127.0.0.1");
    }

    @Test(expected = ValidationException.class)
    public void rejectsPartialMatch()
    {
        // "12a" begins with digits, but a partial match is not enough.
        ValidationUtil.validate(ValidationPattern.NUMERIC, "12a");
    }

    @Test(expected = ValidationException.class)
    public void rejectsBadAddress()
    {
        // An address of only three parts is rejected.
        ValidationUtil.validate(ValidationPattern.IP_V4_ADDRESS, "127.0.1");
    }
}
