/*
 * Wraps a single domain name that cannot change after construction. Spring's Assert rejects null
 * with an IllegalArgumentException, though an empty name passes.
 */
package com.welvolin.continuity.core.domain;

import java.io.Serializable;

import org.springframework.util.Assert;

/**
 * Represents an Active Directory domain.
 */
public class ADDomain implements Serializable
{

    private String domainName;

    public ADDomain(String domainName)
    {
        Assert.notNull(domainName, "Domain name must be specified");
        this.domainName = domainName;
    }

    public String getDomainName()
    {
        return domainName;
    }
}
