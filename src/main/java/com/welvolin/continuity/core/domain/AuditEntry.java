package com.welvolin.continuity.core.domain;

/**
 * A record of a change made to a domain object.
 */
public class AuditEntry extends DomainObject
{
    private static final long serialVersionUID = 3180385530166371489L;

    public AuditEntry()
    {
    }

    public AuditEntry(int id)
    {
        super(id);
    }
}
