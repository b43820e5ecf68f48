/*
 * Checks LicenseSummary.createLicenseSummary, which merges a CachedLicense, a ValidationResult and
 * a count of active seats into type, state, seat figures, days left and text output. A nested stub
 * licence supplies fixed codes, properties and an expiry, and valid() builds the passing
 * validation result most tests use. Numeric type and state codes must map to enum constants, and
 * codes outside the known ranges must throw.
 */
package com.welvolin.continuity.core.domain.license;

import static org.junit.Assert.*;

import com.welvolin.continuity.core.license.CachedLicense;

import java.util.Date;
import java.util.Properties;

import org.junit.Test;

public class LicenseSummaryTest
{
    /**
     * Milliseconds in a day, 86,400,000, used to place expiry dates relative to the current time.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    /** A licence as the licensing library would hand it in; it holds no key and grants nothing. */
    private static class TestLicense implements CachedLicense
    {
        /**
         * Filled by each test and read back through getProperty with its default.
         */
        final Properties properties = new Properties();
        final int type;
        final int state;
        final Date expiry;

        TestLicense(int type, int state, Date expiry)
        {
            this.type = type;
            this.state = state;
            this.expiry = expiry;
        }

        public String getActivationKey()
        {
            return null;
        }

        public String getProperty(String key, String defaultValue)
        {
            return properties.getProperty(key, defaultValue);
        }

        public Date getLicenseIssueDate()
        {
            return new Date(0);
        }

        public Date getLicenseExpireDate()
        {
            return expiry;
        }

        public int getLicenseType()
        {
            return type;
        }

        public int getLicenseState()
        {
            return state;
        }

        /**
         * Padded with spaces so the test can see that the summary trims the licence id to LIC-1.
         */
        public String getLicenseNumber()
        {
            return " LIC-1 ";
        }
    }

    /**
     * Marks the licence valid and active and adds the VALID reason; together these make
     * isLicenseValidAndActive true and the reason text Valid and active.
     */
    private static ValidationResult valid()
    {
        ValidationResult result = new ValidationResult();
        result.licenseValid();
        result.setActive(true);
        result.addReason(ValidationResult.Reason.VALID);
        return result;
    }

    @Test
    public void summariseACommercialLicense()
    {
        // Type 3 and state 2 map to COMMERCIAL and STATE_OK; expiry is ten and a half days ahead
        // and days remaining truncates to 10, the extra half day absorbing the milliseconds that
        // pass before the summary is built.
        TestLicense license = new TestLicense(3, 2, new Date(System.currentTimeMillis() + 10 * DAY + DAY / 2));
        license.properties.setProperty("Organization", "Acme");
        // Licensed seats come from this property: 10 licensed less 4 active leaves 6 available.
        license.properties.setProperty("Desktop Seats", "10");

        LicenseSummary summary = LicenseSummary.createLicenseSummary(license, valid(), 4);
        assertEquals(LicenseType.COMMERCIAL, summary.getLicenseType());
        assertEquals(LicenseState.STATE_OK, summary.getLicenseState());
        assertEquals("Acme", summary.getOrganisation());
        assertEquals(10, summary.getLicensedSeats());
        assertEquals(4, summary.getActiveSeats());
        assertEquals(6, summary.getAvailableSeats());
        assertEquals(10, summary.activeDaysRemaining());
        assertEquals("LIC-1", summary.getLicenseId());
        assertTrue(summary.isLicenseValidAndActive());
        assertFalse(summary.licenseNotActivated());
        assertTrue(summary.toString().contains("<available seats='6'/>"));
        assertTrue(summary.toString().contains("<reason>Valid and active</reason>"));
    }

    @Test
    public void everyTypeAndStateCodeIsMappedAndUnknownCodesRejected()
    {
        // Type codes 1 and 2 both map to TRIAL.
        assertEquals(LicenseType.TRIAL, LicenseSummary.createLicenseSummary(new TestLicense(1, 2, null), valid(), 0).getLicenseType());
        assertEquals(LicenseType.TRIAL, LicenseSummary.createLicenseSummary(new TestLicense(2, 2, null), valid(), 0).getLicenseType());
        LicenseState[] states = {LicenseState.STATE_UNKNOWN, LicenseState.STATE_OK, LicenseState.STATE_EXPIRED,
                LicenseState.STATE_INVALID, LicenseState.STATE_NOT_ACTIVATED, LicenseState.STATE_LOCK_VIOLATED};
        for (int code = 1; code <= 6; code++)
        {
            LicenseState state = LicenseSummary.createLicenseSummary(new TestLicense(3, code, null), valid(), 0).getLicenseState();
            assertSame(states[code - 1], state);
            assertEquals(code, state.getType());
        }
        // Type 0 or 4, or state 0 or 7, lie just outside the mapped ranges and must raise a
        // RuntimeException.
        int[][] unknown = {{0, 2}, {4, 2}, {3, 0}, {3, 7}};
        for (int[] codes : unknown)
        {
            try
            {
                LicenseSummary.createLicenseSummary(new TestLicense(codes[0], codes[1], null), valid(), 0);
                fail(codes[0] + "/" + codes[1]);
            }
            catch (RuntimeException expected)
            {
            }
        }
    }

    @Test
    public void noOrPastExpiryLeavesNoDaysAndDefaultsApply()
    {
        // Without an expiry no days remain and the date string is null; with no properties the
        // organisation falls back to Example Corp and seats to 0, so available seats are 0 - 3 =
        // -3, not clamped at zero.
        LicenseSummary noExpiry = LicenseSummary.createLicenseSummary(new TestLicense(1, 2, null), valid(), 3);
        assertEquals(0, noExpiry.activeDaysRemaining());
        assertNull(noExpiry.getExpiryDateAsString());
        assertEquals("Example Corp", noExpiry.getOrganisation());
        assertEquals(0, noExpiry.getLicensedSeats());
        assertEquals(-3, noExpiry.getAvailableSeats());

        // An expiry one day in the past also gives 0 days, not a negative count.
        TestLicense expired = new TestLicense(1, 3, new Date(System.currentTimeMillis() - DAY));
        assertEquals(0, LicenseSummary.createLicenseSummary(expired, valid(), 0).activeDaysRemaining());
    }

    @Test
    public void withoutALicenseOnlyTheValidationIsKept()
    {
        ValidationResult result = new ValidationResult();
        result.addReason(ValidationResult.Reason.NOT_CONFIGURED);
        // With a null licence only the validation is kept: there is no type, and the 5 active
        // seats passed in are reported as 0.
        LicenseSummary summary = LicenseSummary.createLicenseSummary(null, result, 5);
        assertTrue(summary.licenseNotConfigured());
        assertFalse(summary.isLicenseValidAndActive());
        assertNull(summary.getLicenseType());
        assertEquals(0, summary.getActiveSeats());
        assertEquals("No license has been configured", summary.getLicenseStatus());
    }
}
