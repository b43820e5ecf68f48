package com.welvolin.continuity.core.domain.validator;

import com.welvolin.continuity.core.exceptions.rtexceptions.ValidationException;

/**
 * Checks that a value is set.
 */
public class NotNullValidator implements Validator
{
    /**
     * @param name The name of the value, for the message.
     * @param value The value.
     * @throws ValidationException If the value is null.
     */
    public static void validate(String name, Object value)
    {
        if (value == null)
        {
            throw new ValidationException(name + " must not be null");
        }
    }
}
