/*
 * Lists the allowed deployment intervals, each carrying its length in minutes, and converts minute
 * values given as int or text into a constant. The lookups differ only in how they fail:
 * fromMinutesIfPossible returns null, fromMinutes throws IllegalArgumentException, and
 * fromMinutesWithDefault returns the supplied default.
 */
package com.welvolin.continuity.core.domain.deployment;

public enum DeploymentInterval {
    FIVE_MINUTES(5),
    FIFTEEN_MINUTES(15),
    THIRTY_MINUTES(30),
    ONE_HOUR(60),
    TWO_HOURS(120),
    FOUR_HOURS(240),
    TWELVE_HOURS(720),
    ONCE_PER_DAY(1440);

    public static final DeploymentInterval DEFAULT_INTERVAL = ONE_HOUR;

    private int minutes;

    private DeploymentInterval(int minutes) {
        this.minutes = minutes;
    }

    /**
     * Converts the specified minute argument to a known constant.
     *
     * @return The converted DeploymentInterval or null if the minute value could not be converted.
     */
    public static DeploymentInterval fromMinutesIfPossible(int minutes) {
        DeploymentInterval result = null;
        DeploymentInterval[] values = values();
        // A linear scan in declaration order; the minute values are all distinct, so at most one
        // constant matches, and 90, for example, matches nothing and yields null.
        for (DeploymentInterval value : values) {
            if (value.getMinutes() == minutes) {
                result = value;
                break;
            }
        }

        return result;
    }

    /**
     * Unparseable text such as "abc" throws here, while a parsed number with no constant, such as
     * "90", throws in fromMinutes(int).
     */
    public static DeploymentInterval fromMinutes(String minutes) {
        Integer integer = stringToInteger(minutes);
        if (integer == null) {
            throw new IllegalArgumentException(String.format("The minute argument specified ('%s') is not a valid option for the deployment interval.",
                    minutes));
        }
        return fromMinutes(integer);
    }

    public static DeploymentInterval fromMinutes(int minutes) {
        DeploymentInterval result = fromMinutesIfPossible(minutes);
        if (result == null) {
            throw new IllegalArgumentException(String.format("The minute argument specified ('%s') is not a valid option for the deployment interval.",
                    minutes));
        }

        return result;
    }

    /**
     * Falls back to the default for both unparseable text and numbers with no constant; for
     * example, "15" gives FIFTEEN_MINUTES, while "20" or null gives the default.
     */
    public static DeploymentInterval fromMinutesWithDefault(String minutes, DeploymentInterval defaultValue) {
        Integer integer = stringToInteger(minutes);
        if (integer == null) {
            return defaultValue;
        }
        return fromMinutesWithDefault(integer, defaultValue);
    }

    public static DeploymentInterval fromMinutesWithDefault(int minutes, DeploymentInterval defaultValue) {
        DeploymentInterval result = fromMinutesIfPossible(minutes);

        if (result == null) {
            return defaultValue;
        }

        return result;
    }

    /**
     * Returns null instead of throwing for text Integer.valueOf rejects, including null,
     * surrounding spaces and values outside the int range.
     */
    private static Integer stringToInteger(String minutes) {
        Integer integer = null;
        try {
            integer = Integer.valueOf(minutes);
        } catch (NumberFormatException ex) {
            // swallow
        }
        return integer;
    }


    public int getMinutes() {
        return minutes;
    }

    public String getMinutesAsString() {
        return String.valueOf(minutes);
    }
}
