/*
 * Reads a few named settings out of a policy document each time a getter is called, with nothing
 * cached. Every getter goes through getSetting, which scans the policy's setting array in order
 * and takes the first entry whose name matches.
 */
package com.welvolin.continuity.core.domain;

import com.welvolin.policy.PolicyDocument;
import com.welvolin.policy.SettingType;

import java.util.Objects;

public class DLPSettings {
    private static final String ENABLE_ENCRYPT_FILES = "enable-encrypt-files";

    private static final String ENABLE_GEOLOCATE = "enable-geolocate";

    private static final String ENABLE_AUTOREVOKE = "enable-auto-revoke";

    private static final String AUTO_REVOKE_DAYS = "auto-revoke-days";

    private final PolicyDocument policyDocument;

    public DLPSettings(PolicyDocument policyDocument)
    {
        // A null document fails here with a NullPointerException rather than later in a getter.
        this.policyDocument = Objects.requireNonNull(policyDocument);
    }

    public boolean isGeolocateEnabled()
    {
        return getSettingAsBoolean(ENABLE_GEOLOCATE);
    }

    public boolean isEncryptionEnabled()
    {
        return getSettingAsBoolean(ENABLE_ENCRYPT_FILES);
    }

    public boolean isAutoRevokeEnabled()
    {
        return getSettingAsBoolean(ENABLE_AUTOREVOKE);
    }

    public int getAutoRevokeDays()
    {
        return getSettingAsInteger(AUTO_REVOKE_DAYS);
    }

    private boolean getSettingAsBoolean(String key) {
        String setting = getSetting(key);
        // A missing setting reads as false. A present one is true only for the text true, in any
        // letter case.
        return setting != null && Boolean.parseBoolean(setting);
    }

    private int getSettingAsInteger(String key ) {
        String setting = getSetting(key);
        // A missing setting yields -1. Text that is not a decimal int throws
        // NumberFormatException.
        return setting != null ? Integer.parseInt(setting) : -1;
    }

    private String getSetting(String key) {
        String value = null;
        SettingType[] settings = policyDocument.getPolicy().getSettings().getSettingArray();
        for(SettingType setting : settings) {
            if(key.equals(setting.getName())){
                value = setting.getValue();
                break;
            }
        }
        return value;
    }
}
