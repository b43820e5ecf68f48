/*
 * Unchecked exception, message only, for reaching the maximum number of server sessions.
 */
package com.welvolin.continuity.core.exceptions.stdexceptions;

public class MaximumServerSessionsReached extends RuntimeException
{
	public MaximumServerSessionsReached(String msg)
	{
		super(msg);
	}
}
