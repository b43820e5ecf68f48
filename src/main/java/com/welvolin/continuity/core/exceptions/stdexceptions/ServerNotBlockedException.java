package com.welvolin.continuity.core.exceptions.stdexceptions;

/**
 * This exception is thrown if a server is attempted to be restored (when blocks are re-enabled) and it is not blocked
 *
 *
 */
public class ServerNotBlockedException extends RuntimeException
{
	public ServerNotBlockedException(String msg)
	{
		// Unchecked and message-only; no cause can be attached.
		super(msg);
	}

}
