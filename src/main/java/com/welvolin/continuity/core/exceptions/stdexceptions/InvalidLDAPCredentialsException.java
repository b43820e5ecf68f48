/*
 * Unchecked exception for invalid LDAP credentials, with four constructors that pass any message
 * and cause straight to RuntimeException, so callers need not declare it.
 */
package com.welvolin.continuity.core.exceptions.stdexceptions;

/**
 * Thrown when invalid ldap credentials are passed
 * 
 *
 */
public class InvalidLDAPCredentialsException extends RuntimeException
{

	public InvalidLDAPCredentialsException()
	{
		super();
	}

	public InvalidLDAPCredentialsException(String message, Throwable cause)
	{
		super(message, cause);
	}

	public InvalidLDAPCredentialsException(String message)
	{
		super(message);
	}

	public InvalidLDAPCredentialsException(Throwable cause)
	{
		super(cause);
	}
	
}
