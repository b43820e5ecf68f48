package com.welvolin.continuity.core.exceptions.stdexceptions;

/**
 * Thrown when an LDAP server is not unique
 * 
 *
 */
public class LDAPServerNotUniqueException extends Exception
{
	public LDAPServerNotUniqueException(String name)
	{
		// The name "corp" gives "LDAP server not unique for domain name - corp".
		super("LDAP server not unique for domain name - "+name);
	}
}
