/*
 * Checked exception for failures while retrieving consolidated summary statistics, so callers must
 * catch or declare it; each constructor passes its message and cause to Exception unchanged.
 */
package com.welvolin.continuity.core.exceptions.stdexceptions;

/**
 * Exception raised when retrieving consolidated summary statistics
 * 
 *
 */
public class ConsolidatedSummaryException extends Exception
{
	private static final long serialVersionUID = 1L;

	public ConsolidatedSummaryException()
	{
		super();
	}

	public ConsolidatedSummaryException(String message, Throwable cause)
	{
		super(message, cause);
	}

	public ConsolidatedSummaryException(String message)
	{
		super(message);
	}

	public ConsolidatedSummaryException(Throwable cause)
	{
		super(cause);
	}
}
