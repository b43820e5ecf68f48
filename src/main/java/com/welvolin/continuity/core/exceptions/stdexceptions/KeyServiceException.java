/*
 * Base for key service failures, built on ServiceException; none of its constructors takes an
 * error code, so the code is always -1.
 */
package com.welvolin.continuity.core.exceptions.stdexceptions;

/**
 * Thrown when a problem occurs with a key service
 * 
 *
 */
public class KeyServiceException extends ServiceException
{
	private static final long serialVersionUID = 7504765563783352619L;

	public KeyServiceException()
	{
		super();
	}

	public KeyServiceException(String message, Throwable cause)
	{
		super(message, cause);
	}

	public KeyServiceException(String message)
	{
		super(message);
	}

	public KeyServiceException(Throwable cause)
	{
		super(cause);
	}
}
