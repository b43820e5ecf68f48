/*
 * Checked exception for failed data access, offering the same four constructors as
 * StandardException and passing each argument straight through to it.
 */
package com.welvolin.continuity.core.exceptions.stdexceptions;

import com.welvolin.continuity.core.exceptions.StandardException;

/**
 * Thrown when a data access operation fails
 * 
 *
 */
public class DaoException extends StandardException
{
	private static final long serialVersionUID = 1L;

	public DaoException()
	{
		super();
	}

	public DaoException(String message, Throwable cause)
	{
		super(message, cause);
	}

	public DaoException(String message)
	{
		super(message);
	}

	public DaoException(Throwable cause)
	{
		super(cause);
	}
}
