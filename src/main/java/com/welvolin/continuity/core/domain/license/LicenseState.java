/*
 * Lists the license states, each pairing a numeric type code with a display description;
 * LicenseSummary maps raw integer states to these constants by the same numbers.
 */
package com.welvolin.continuity.core.domain.license;

public enum LicenseState
{
    /**
     * The codes run 1 to 6 in declaration order, and the LicenseSummary switch depends on these
     * exact values.
     */
    STATE_UNKNOWN         (1, "Unknown"),
    STATE_OK              (2, "OK"),
    STATE_EXPIRED         (3, "Expired"),
    STATE_INVALID         (4, "Invalid"),
    STATE_NOT_ACTIVATED   (5, "Not Activated"),
    STATE_LOCK_VIOLATED   (6, "Locked Violation");

    private int type;
    private String description;

    LicenseState(int type, String description)
    {
        this.type = type;
        this.description = description;
    }

    public int getType()
    {
        return type;
    }

    public String getDescription()
    {
        return description;
    }

    public boolean isUnactivated()
    {
        return this.equals(STATE_NOT_ACTIVATED);
    }
}
