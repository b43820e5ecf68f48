package com.welvolin.continuity.core.exceptions.stdexceptions;

import com.welvolin.continuity.core.exceptions.StandardException;

/**
 * Functional error that tells that no overwrite is allowed
 *
 *
 */
public class OverwriteProhibitedException extends StandardException
{
	
	/**
	 * Both forms forward to StandardException; no cause form exists.
	 */
	public OverwriteProhibitedException()
	{
		super();
	}
	
	/**
	 * Constructor with a String explaining reason of exception
	 */
	public OverwriteProhibitedException(String message)
	{
		super(message);
	}
}
