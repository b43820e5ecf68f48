package com.welvolin.continuity.core.exceptions.stdexceptions;

import com.welvolin.continuity.core.exceptions.StandardException;

/**
 * Thrown when adequate space is not available
 * 
 *
 */
public class AvailableSpaceException extends StandardException
{

	public AvailableSpaceException()
	{
		// Both forms forward to StandardException; no cause form exists.
		super();
	}

	public AvailableSpaceException(String message)
	{
		super(message);
	}
}
