/*
 * Unchecked exception for policy names that are not unique. It offers the four usual constructor
 * forms (none, message, cause, or both), each passed straight to RuntimeException.
 */
package com.welvolin.continuity.core.policy;

public class PolicyNamesNotUniqueException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public PolicyNamesNotUniqueException()
    {
    }

    public PolicyNamesNotUniqueException(String message, Throwable cause)
    {
        super(message, cause);
    }

    public PolicyNamesNotUniqueException(String message)
    {
        super(message);
    }

    public PolicyNamesNotUniqueException(Throwable cause)
    {
        super(cause);
    }
}
