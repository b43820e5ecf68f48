/*
 * Checks ProtectionFactor, whose four counts are users, successful, failed and none performed. The
 * factor is successful over users rounded down to two decimals, add and subtract combine the
 * counts, and setters reject negative values or counts that don't sum to the user total.
 */
package com.welvolin.continuity.core.domain.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.welvolin.continuity.core.exceptions.stdexceptions.ProtectionFactorException;

import org.junit.Test;

public class ProtectionFactorTest
{
    @Test
    public void factorIsTheShareOfProtectedUsersRoundedDown() throws Exception
    {
        // 2 of 3 users is 0.666..., which becomes 0.66 rather than 0.67; with no users the factor
        // is 0.0.
        assertEquals(0.66, new ProtectionFactor(3, 2, 1, 0).getProtectionFactor(), 0);
        assertEquals(0.0, new ProtectionFactor().getProtectionFactor(), 0);
        // (3,2,1,0) plus (1,1,0,0) is (4,3,1,0), giving 0.75; subtracting (1,1,0,0) and adding
        // (1,0,0,1) leaves (4,2,1,1), giving 0.5.
        ProtectionFactor total = new ProtectionFactor(3, 2, 1, 0).add(new ProtectionFactor(1, 1, 0, 0));
        assertEquals(0.75, total.getProtectionFactor(), 0);
        assertEquals(0.5, total.subtract(new ProtectionFactor(1, 1, 0, 0)).add(new ProtectionFactor(1, 0, 0, 1))
                .getProtectionFactor(), 0);
    }

    @Test
    public void rejectsNegativeAndInconsistentCounts()
    {
        ProtectionFactor factor = new ProtectionFactor();
        // Each row has a negative count except the last, where 1 + 1 + 0 = 2 differs from 3 users.
        long[][] invalid = { { -1, 0, 0, -1 }, { 1, -1, 1, 1 }, { 1, 1, -1, 1 }, { 1, 1, 1, -1 }, { 3, 1, 1, 0 } };
        for (long[] c : invalid)
        {
            try
            {
                factor.setProtectionFactor(c[0], c[1], c[2], c[3]);
                fail("accepted " + c[0] + " " + c[1] + " " + c[2] + " " + c[3]);
            }
            catch (ProtectionFactorException expected)
            {
            }
        }
        try
        {
            factor.setSuccessfulUserBackups(-1);
            fail("negative successful backups");
        }
        catch (ProtectionFactorException expected)
        {
        }
        try
        {
            factor.setFailedUserBackups(-1);
            fail("negative failed backups");
        }
        catch (ProtectionFactorException expected)
        {
        }
        try
        {
            factor.setNoOfUsers(-1);
            fail("negative users");
        }
        catch (ProtectionFactorException expected)
        {
        }
        // Rejected setters leave the object unchanged.
        assertEquals(0, factor.getSuccessfulUserBackups());
    }
}
