/*
 * Reports a failed key service checkout as a KeyServiceException, so handlers for key service or
 * general service failures also catch it; every constructor leaves the inherited error code at -1.
 */
package com.welvolin.continuity.core.exceptions.stdexceptions;

/**
 * Thrown when a key service checkout cannot be performed
 * 
 *
 */
public class KeyServiceCheckoutException extends KeyServiceException
{
	private static final long serialVersionUID = 7504765563783352619L;

	public KeyServiceCheckoutException()
	{
		super();
	}

	public KeyServiceCheckoutException(String message, Throwable cause)
	{
		super(message, cause);
	}

	public KeyServiceCheckoutException(String message)
	{
		super(message);
	}

	public KeyServiceCheckoutException(Throwable cause)
	{
		super(cause);
	}
}
