/*
 * Signals that a user group was not found, as a DaoException subtype, so handlers for DaoException
 * also catch it; constructors pass message and cause to the parent.
 */
package com.welvolin.continuity.core.exceptions.stdexceptions;

/**
 * Exception raised when a user group is not found
 * 
 * 
 */
public class UserGroupNotFoundDaoException extends DaoException
{
	public UserGroupNotFoundDaoException(Throwable cause)
	{
		super(cause);
	}

	public UserGroupNotFoundDaoException(String message)
	{
		super(message);
	}

	public UserGroupNotFoundDaoException(String message, Throwable cause)
	{
		super(message, cause);
	}

	public UserGroupNotFoundDaoException()
	{
		super();
	}

	

	

}
