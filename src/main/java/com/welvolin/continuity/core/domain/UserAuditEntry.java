package com.welvolin.continuity.core.domain;

/**
 * A record of a change made to a user.
 */
public class UserAuditEntry extends AuditEntry
{
    private static final long serialVersionUID = -6624187043957735102L;
}
