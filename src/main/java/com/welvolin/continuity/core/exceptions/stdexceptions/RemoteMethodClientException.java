/*
 * Exception for methods called on the client node, built on StandardException; the no-argument
 * constructor has an empty body, so it runs the parent's default constructor implicitly.
 */
package com.welvolin.continuity.core.exceptions.stdexceptions;

import com.welvolin.continuity.core.exceptions.StandardException;

/**
 * Exception class for all methods called on the Client Node.
 *
 *
 */
public class RemoteMethodClientException extends StandardException
{

	private static final long serialVersionUID = 3258128076629292083L;

	public RemoteMethodClientException()
	{}

	public RemoteMethodClientException(String message)
	{
		super(message);
	}

	public RemoteMethodClientException(String message, Throwable cause)
	{
		super(message, cause);
	}

	public RemoteMethodClientException(Throwable cause)
	{
		super(cause);
	}
}
