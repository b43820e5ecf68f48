package com.welvolin.continuity.core.exceptions.stdexceptions;

/**
 * Exception thrown if there is an attempt to modify a blocked server
 * 
 *
 */
public class ServerBlockedException extends RuntimeException
{
	public ServerBlockedException(String msg)
	{
		// Unchecked and message-only; no cause can be attached.
		super(msg);
	}
}
