/*
 * Signals that a user account was not found, as a DaoException subtype, so handlers for
 * DaoException also catch it; constructors pass message and cause to the parent.
 */
package com.welvolin.continuity.core.exceptions.stdexceptions;

/**
 * Thrown when a user account has not been found
 * 
 *
 */
public class UserAccountNotFoundDaoException extends DaoException
{

	public UserAccountNotFoundDaoException(Throwable cause)
	{
		super(cause);
	}

	public UserAccountNotFoundDaoException(String message)
	{
		super(message);
	}

	public UserAccountNotFoundDaoException(String message, Throwable cause)
	{
		super(message, cause);
	}

	public UserAccountNotFoundDaoException()
	{
		super();
	}

	

}
