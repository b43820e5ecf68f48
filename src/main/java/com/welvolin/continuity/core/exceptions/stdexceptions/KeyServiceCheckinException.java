/*
 * Reports a failed key service checkin as a KeyServiceException, so handlers for key service or
 * general service failures also catch it; every constructor leaves the error code at -1.
 */
package com.welvolin.continuity.core.exceptions.stdexceptions;

/**
 * Thrown when a key service checkin cannot be performed
 * 
 *
 */
public class KeyServiceCheckinException extends KeyServiceException
{
	private static final long serialVersionUID = 7504765563783352619L;

	public KeyServiceCheckinException()
	{
		super();
	}

	public KeyServiceCheckinException(String message, Throwable cause)
	{
		super(message, cause);
	}

	public KeyServiceCheckinException(String message)
	{
		super(message);
	}

	public KeyServiceCheckinException(Throwable cause)
	{
		super(cause);
	}
}
