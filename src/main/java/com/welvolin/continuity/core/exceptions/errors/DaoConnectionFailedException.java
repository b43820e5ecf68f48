/*
 * Signals a failed data-access connection as a SystemError subtype, with four constructors that
 * pass any message and cause straight to the parent.
 */
package com.welvolin.continuity.core.exceptions.errors;

import com.welvolin.continuity.core.exceptions.SystemError;

/**
 * Thrown when dao connection fails
 * 
 *
 */
public class DaoConnectionFailedException extends SystemError
{
	public DaoConnectionFailedException()
	{
		super();
	}

	public DaoConnectionFailedException(String message, Throwable cause)
	{
		super(message, cause);
	}

	public DaoConnectionFailedException(String message)
	{
		super(message);
	}

	public DaoConnectionFailedException(Throwable cause)
	{
		super(cause);
	}
	
}
