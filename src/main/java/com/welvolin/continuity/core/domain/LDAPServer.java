package com.welvolin.continuity.core.domain;

/**
 * A directory server users are looked up on, found by the domain it serves (see LDAPServerDao).
 */
public class LDAPServer extends DomainObject
{
    private static final long serialVersionUID = 5400420934883497314L;
}
