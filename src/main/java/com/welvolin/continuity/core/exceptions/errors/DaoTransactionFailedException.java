/*
 * Signals a failed data-access transaction as a SystemError subtype; every constructor requires a
 * cause.
 */
package com.welvolin.continuity.core.exceptions.errors;

import com.welvolin.continuity.core.exceptions.SystemError;

/**
 * Thrown when a dao transaction fails
 * 
 *
 */
public class DaoTransactionFailedException extends SystemError
{
	public DaoTransactionFailedException(String message, Throwable cause)
	{
		super(message, cause);
	}

	public DaoTransactionFailedException(Throwable cause)
	{
		super(cause);
	}
}
