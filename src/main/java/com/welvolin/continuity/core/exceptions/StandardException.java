package com.welvolin.continuity.core.exceptions;

/**
 * Base class of the checked exceptions of the application
 * 
 *
 */
public class StandardException extends Exception
{
	private static final long serialVersionUID = 1L;

	public StandardException()
	{
		super();
	}

	public StandardException(String message, Throwable cause)
	{
		super(message, cause);
	}

	public StandardException(String message)
	{
		super(message);
	}

	public StandardException(Throwable cause)
	{
		super(cause);
	}
}
