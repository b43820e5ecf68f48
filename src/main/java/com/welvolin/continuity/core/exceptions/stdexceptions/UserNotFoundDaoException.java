/*
 * Signals that a user was not found, as a DaoException subtype, so DaoException handlers also
 * catch it; constructors pass message and cause to the parent.
 */
package com.welvolin.continuity.core.exceptions.stdexceptions;

/**
 * Thrown when a user is not found
 * 
 *
 */
public class UserNotFoundDaoException extends DaoException
{

	public UserNotFoundDaoException(Throwable cause)
	{
		super(cause);
	}

	public UserNotFoundDaoException(String message)
	{
		super(message);
	}

	public UserNotFoundDaoException(String message, Throwable cause)
	{
		super(message, cause);
	}

	public UserNotFoundDaoException()
	{
		super();
	}

	

	

}
