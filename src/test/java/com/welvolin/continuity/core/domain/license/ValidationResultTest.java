/*
 * Checks ValidationResult's reason list: reasons keep the order they were added in, toString joins
 * messages with semicolons, firstReasonAsString prefixes the numeric code, and unknown codes parse
 * to UNKNOWN rather than null.
 */
package com.welvolin.continuity.core.domain.license;

import static org.junit.Assert.*;

import com.welvolin.continuity.core.domain.license.ValidationResult.Reason;

import org.junit.Test;

public class ValidationResultTest
{
    @Test
    public void reasonsAreListedInOrderWithTheirMessages()
    {
        ValidationResult result = new ValidationResult();
        assertNull(result.firstReason());
        assertEquals("", result.toString());

        result.addReason(Reason.EXPIRED);
        // A null reason is ignored, so the list ends up holding two reasons.
        result.addReason(null);
        result.addReason(Reason.parse(1009));
        assertEquals(2, result.listReasons().size());
        assertEquals("1005: License has expired", result.firstReasonAsString());
        assertEquals("License has expired;License lock violation", result.toString());
    }

    @Test
    public void unknownCodeParsesAsUnknown()
    {
        assertSame(Reason.UNKNOWN, Reason.parse(4242));
        for (Reason reason : Reason.values())
        {
            assertSame(reason, Reason.parse(reason.getCode()));
        }
    }
}
