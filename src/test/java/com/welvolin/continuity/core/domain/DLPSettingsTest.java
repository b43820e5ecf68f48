/*
 * Checks how DLPSettings reads the setting elements of a policy document, built here by wrapping
 * the given setting XML in policy and settings elements.
 */
package com.welvolin.continuity.core.domain;

import static org.junit.Assert.*;

import com.welvolin.continuity.core.policy.PolicyReader;

import org.junit.Test;

public class DLPSettingsTest
{
    private static DLPSettings settings(String xml) throws Exception
    {
        return new DLPSettings(PolicyReader.read("<policy xmlns='http://www.welvolin.com/policy'><settings>" + xml
                + "</settings></policy>"));
    }

    @Test
    public void missingSettingsAreOffAndDaysMinusOne() throws Exception
    {
        // A setting without a value and a value of yes both read as off, and an absent
        // auto-revoke-days setting gives -1.
        DLPSettings none = settings("<setting name='enable-geolocate'/><setting name='enable-encrypt-files' value='yes'/>");
        assertFalse(none.isGeolocateEnabled());
        assertFalse(none.isEncryptionEnabled());
        assertFalse(none.isAutoRevokeEnabled());
        assertEquals(-1, none.getAutoRevokeDays());
    }

    @Test
    public void firstSettingOfANameWins() throws Exception
    {
        // When a name repeats, the first element's value is used.
        DLPSettings twice = settings("<setting name='enable-geolocate' value='true'/>"
                + "<setting name='enable-geolocate' value='false'/>");
        assertTrue(twice.isGeolocateEnabled());
    }

    @Test(expected = NumberFormatException.class)
    public void autoRevokeDaysMustBeANumber() throws Exception
    {
        // A day count that is not a number surfaces as the parse exception, not as -1.
        settings("<setting name='auto-revoke-days' value='ten'/>").getAutoRevokeDays();
    }

    @Test(expected = NullPointerException.class)
    public void aPolicyDocumentIsRequired()
    {
        // A null document is refused with NullPointerException in the constructor.
        new DLPSettings(null);
    }
}
