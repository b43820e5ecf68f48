/*
 * Checked exception for failures while retrieving backup statistics, so callers must catch or
 * declare it; each constructor passes its message and cause to Exception unchanged.
 */
package com.welvolin.continuity.core.exceptions.stdexceptions;

/**
 * Exception raised when retrieving backup statistics
 * 
 *
 */
public class BackupStatisticsException extends Exception
{
	private static final long serialVersionUID = 1L;

	public BackupStatisticsException()
	{
		super();
	}

	public BackupStatisticsException(String message, Throwable cause)
	{
		super(message, cause);
	}

	public BackupStatisticsException(String message)
	{
		super(message);
	}

	public BackupStatisticsException(Throwable cause)
	{
		super(cause);
	}
}
