package com.welvolin.continuity.core.exceptions.stdexceptions;

/**
 * Thrown when a backup is running on the server and there is a possible chance of corruption
 * e.g. if the system is shutdown
 *
 *
 */
public class BackupRunningException extends RuntimeException
{
	/**
	 * Empty Constructor
	 */
	public BackupRunningException()
	{
		// Unchecked, so it needs no throws clauses; every constructor only forwards to
		// RuntimeException and adds no state.
		super();
	}

	/**
	 * Constructor with a <tt>String</tt> explaining reason of exception and its original 
	 * cause
	 * 
	 * @param message
	 * @param cause
	 */
	public BackupRunningException(String message, Throwable cause)
	{
		super(message, cause);
	}

	/**
	 * Constructor with a <tt>String</tt> explaining reason of exception
	 * 
	 * @param message
	 */
	public BackupRunningException(String message)
	{
		super(message);
	}

	/**
	 * Constructor that receives the original cause of the exception
	 * 
	 * @param cause
	 */
	public BackupRunningException(Throwable cause)
	{
		super(cause);
	}

}
