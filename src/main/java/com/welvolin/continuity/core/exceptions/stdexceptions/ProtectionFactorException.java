/*
 * Checked exception for failures while retrieving protection statistics, so callers must catch or
 * declare it; each constructor passes its message and cause to Exception unchanged.
 */
package com.welvolin.continuity.core.exceptions.stdexceptions;

/**
 * Exception raised when retrieving protection statistics
 * 
 *
 */
public class ProtectionFactorException extends Exception
{
	private static final long serialVersionUID = 1L;

	public ProtectionFactorException()
	{
		super();
	}

	public ProtectionFactorException(String message, Throwable cause)
	{
		super(message, cause);
	}

	public ProtectionFactorException(String message)
	{
		super(message);
	}

	public ProtectionFactorException(Throwable cause)
	{
		super(cause);
	}
}
