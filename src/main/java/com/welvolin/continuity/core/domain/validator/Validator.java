package com.welvolin.continuity.core.domain.validator;

/**
 * The validators of domain values. A failed validation throws a
 * {@link com.welvolin.continuity.core.exceptions.rtexceptions.ValidationException}.
 */
public interface Validator
{
}
