/*
 * Checks that a whole character sequence matches the regex of a ValidationPattern, and throws
 * ValidationException naming the input and the pattern when it does not. Null arguments throw
 * IllegalArgumentException instead.
 */
package com.welvolin.continuity.core.util;

import com.welvolin.continuity.core.exceptions.rtexceptions.ValidationException;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ValidationUtil
{
    public static void validate(ValidationPattern pattern, CharSequence matcher) throws ValidationException
    {
        if(pattern == null)
        {
            throw new IllegalArgumentException("ValidationPattern [pattern] argument cannot be null");
        }

        if(matcher == null)
        {
            throw new IllegalArgumentException("CharSequence [matcher] argument cannot be null");
        }

        Pattern p = pattern.getPattern();
        Matcher m = p.matcher(matcher);

        // matches() requires the entire input to match, so a pattern "\d+" rejects "12a" even
        // though a substring matches.
        if(m.matches() == false)
        {
            throw new ValidationException(matcher + " does not match pattern " + pattern.name());
        }
    }

}
