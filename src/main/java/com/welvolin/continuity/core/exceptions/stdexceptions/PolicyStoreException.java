/*
 * Checked exception for trouble fetching policy objects, so callers must catch or declare it; each
 * constructor passes its message and cause to Exception unchanged.
 */
package com.welvolin.continuity.core.exceptions.stdexceptions;

/**
 * Exception thrown when there is trouble fetching the policy objects
 * 
 *
 */
public class PolicyStoreException extends Exception
{
	private static final long serialVersionUID = -4555820315311984217L;

	public PolicyStoreException()
	{
		super();
	}

	public PolicyStoreException(String message, Throwable cause)
	{
		super(message, cause);
	}

	public PolicyStoreException(String message)
	{
		super(message);
	}

	public PolicyStoreException(Throwable cause)
	{
		super(cause);
	}
}
