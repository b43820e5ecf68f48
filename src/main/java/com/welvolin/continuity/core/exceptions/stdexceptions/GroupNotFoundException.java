package com.welvolin.continuity.core.exceptions.stdexceptions;

import javax.security.auth.login.AccountException;

/**
 * The GroupNotFoundException exception is
 * fired when the a requested group has not been found
 *
 *
 */
public class GroupNotFoundException extends AccountException
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * Constructor with a <tt>String</tt> explaining reason of exception
	 * 
	 * @param message
	 */
	public GroupNotFoundException(String message)
	{
		// Checked through AccountException, so callers must catch or declare it; only a message
		// form exists.
		super(message);
	}

}
