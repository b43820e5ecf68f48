package com.welvolin.continuity.core.exceptions;

/**
 * The exception thrown when the group id is out of date and there is a new version
 * of the group available that needs to be checked before the operation executes
 * 
 *
 */
public class StaleGroupException extends RuntimeException
{
	/**
	 * Empty Constructor
	 */
	public StaleGroupException()
	{}

	/**
	 * Constructor with a <tt>String</tt> explaining reason of exception
	 * 
	 * @param message
	 */
	public StaleGroupException(String message)
	{
		// Unchecked, so it can pass through callers without throws clauses; every constructor only
		// forwards to RuntimeException.
		super(message);
	}

	/**
	 * Constructor with a <tt>String</tt> explaining reason of exception and its original 
	 * cause
	 * 
	 * @param message
	 * @param cause
	 */
	public StaleGroupException(String message, Throwable cause)
	{
		super(message, cause);
	}

	/**
	 * Constructor that receives the original cause of the exception
	 * 
	 * @param cause
	 */
	public StaleGroupException(Throwable cause)
	{
		super(cause);
	}

}
