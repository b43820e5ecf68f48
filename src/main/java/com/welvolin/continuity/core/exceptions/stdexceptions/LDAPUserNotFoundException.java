package com.welvolin.continuity.core.exceptions.stdexceptions;

/**
 * Thrown when an LDAP user is not found in the LDAP server
 * 
 *
 */
public class LDAPUserNotFoundException extends RuntimeException
{
	/**
	 * Unchecked; every constructor only forwards its arguments to RuntimeException.
	 */
	public LDAPUserNotFoundException()
	{
		super();
	}

	public LDAPUserNotFoundException(String message, Throwable cause)
	{
		super(message, cause);
	}

	public LDAPUserNotFoundException(String message)
	{
		super(message);
	}

	public LDAPUserNotFoundException(Throwable cause)
	{
		super(cause);
	}
}
