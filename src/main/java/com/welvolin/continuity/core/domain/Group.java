package com.welvolin.continuity.core.domain;

import java.util.Date;

/**
 * A group of users, with the quota its users share unless they have their own.
 */
public class Group extends NamedAttributableObject
{
    private static final long serialVersionUID = -1985021405404796622L;

    private Quota quota = new Quota(0L, 0L, new Date());

    public Group()
    {
    }

    public Group(int id, String distinguishedName)
    {
        super(id, distinguishedName);
    }

    public Quota getQuota()
    {
        return quota;
    }

    public void setQuota(Quota quota)
    {
        checkChanged("quota", this.quota, quota);
        this.quota = quota;
    }
}
