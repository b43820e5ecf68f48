/*
 * Unchecked exception that can carry a count of active agent sessions alongside its message.
 */
package com.welvolin.continuity.core.exceptions.stdexceptions;

/**
 * Thrown when attemping to clear an account
 * .
 *
 */
public class ActiveAgentSessionsExistException extends RuntimeException
{
	/**
	 * Stays 0 when the one-argument constructor is used, so 0 cannot tell an omitted count from
	 * zero sessions.
	 */
	private long activeSessions;
	
	public ActiveAgentSessionsExistException(String msg)
	{
		super(msg);
	}
	
	public ActiveAgentSessionsExistException(String msg, long numSessions)
	{
		super(msg);
		activeSessions = numSessions;
	}

	public long getActiveSessions()
	{
		return activeSessions;
	}
	
}
