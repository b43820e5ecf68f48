/*
 * Unchecked exception for service failures that can carry an integer error code, where -1 means no
 * code was given; subclasses inherit the code through getErrorCode.
 */
package com.welvolin.continuity.core.exceptions.stdexceptions;

public class ServiceException extends RuntimeException
{
	private static final long serialVersionUID = -4555820315311984217L;

	/**
	 * -1 is the result for every constructor that takes no code, the no-argument one through this
	 * initializer.
	 */
	private int errorCode = -1;

	public ServiceException()
	{
		super();
	}

	public ServiceException(String message, Throwable cause)
	{
		super(message, cause);
		this.setErrorCode(-1);
	}

	public ServiceException(int errorCode, String message, Throwable cause)
	{
		super(message, cause);
		this.setErrorCode(errorCode);
	}

	public ServiceException(Throwable cause)
	{
		super(cause);
		this.setErrorCode(-1);
	}

	public ServiceException(String message)
	{
		super(message);
		this.setErrorCode(-1);
	}

	public ServiceException(int errorCode, String message)
	{
		super(message);
		this.setErrorCode(errorCode);
	}

	public int getErrorCode()
	{
		return errorCode;
	}

	/**
	 * Private, so the code is fixed once a constructor has run.
	 */
	private void setErrorCode(int errorCode)
	{
		this.errorCode = errorCode;
	}

}
