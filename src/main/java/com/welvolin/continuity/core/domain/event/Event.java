/*
 * Domain event tied to a user id, with a date and an outcome status; equality and hashing extend
 * DomainObject's versions with these three fields.
 */
package com.welvolin.continuity.core.domain.event;

import com.welvolin.continuity.core.domain.DomainObject;

import java.util.Date;

/**
 * Something that happened for a user, such as a backup or restore session, with its date and outcome.
 */
public class Event extends DomainObject
{
    private static final long serialVersionUID = -1618420744394426146L;
    private int userId;
    private Date date;
    private EventStatus status;

    public int getUserId()
    {
        return userId;
    }

    public void setUserId(int userId)
    {
        this.userId = userId;
    }

    public Date getDate()
    {
        return date;
    }

    public void setDate(Date date)
    {
        this.date = date;
    }

    public EventStatus getStatus()
    {
        return status;
    }

    public void setStatus(EventStatus status)
    {
        this.status = status;
    }

    @Override
    public boolean equals(Object obj)
    {
        // Only objects that DomainObject.equals accepts reach the cast and field comparisons
        // below.
        if (!super.equals(obj))
        {
            return false;
        }
        Event event = (Event) obj;
        if (userId != event.userId)
        {
            return false;
        }
        // Two null dates count as equal; a null date never equals a set one.
        if (date != null ? !date.equals(event.date) : event.date != null)
        {
            return false;
        }
        // Status is compared with ==, by identity.
        return status == event.status;
    }

    @Override
    public int hashCode()
    {
        // Starting from DomainObject's hash keeps equal events, which also pass super.equals, at
        // equal hashes; each field is then folded in by multiplying by 31 and adding, with nulls
        // counting as 0.
        int hash = super.hashCode();
        hash = 31 * hash + userId;
        hash = 31 * hash + (date != null ? date.hashCode() : 0);
        hash = 31 * hash + (status != null ? status.hashCode() : 0);
        return hash;
    }
}
