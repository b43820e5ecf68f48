/*
 * Named regular expressions, each compiled once when its constant is created and then shared
 * through getPattern by every caller.
 */
package com.welvolin.continuity.core.util;

import java.util.regex.Pattern;

/**
 * Patterns that {@link ValidationUtil} validates against.
 */
public enum ValidationPattern
{
    NUMERIC("\\d+"),
    IP_V4_ADDRESS("(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})");

    private final Pattern pattern;

    ValidationPattern(String regex)
    {
        this.pattern = Pattern.compile(regex);
    }

    public Pattern getPattern()
    {
        return pattern;
    }
}
