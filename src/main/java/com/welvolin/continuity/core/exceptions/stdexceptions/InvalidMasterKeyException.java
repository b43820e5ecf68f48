/*
 * Reports an invalid master key as a KeyServiceException, so handlers for key service or general
 * service failures also catch it; every constructor leaves the inherited error code at -1.
 */
package com.welvolin.continuity.core.exceptions.stdexceptions;

/**
 * Thrown when an invalid master key is found
 * 
 *
 */
public class InvalidMasterKeyException extends KeyServiceException
{

	private static final long serialVersionUID = 7504765563783352619L;

	public InvalidMasterKeyException()
	{
		super();
	}

	public InvalidMasterKeyException(String message, Throwable cause)
	{
		super(message, cause);
	}

	public InvalidMasterKeyException(String message)
	{
		super(message);
	}

	public InvalidMasterKeyException(Throwable cause)
	{
		super(cause);
	}

	
	
}
