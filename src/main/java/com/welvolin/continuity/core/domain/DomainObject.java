package com.welvolin.continuity.core.domain;

import java.io.Serializable;
import java.util.Collection;

import org.apache.log4j.Logger;

/**
 * Base class of the persisted domain objects: a unique identifier and an active flag.
 * A new object has the identifier -1 until it is stored.
 */
public class DomainObject implements Serializable
{
    private static final long serialVersionUID = -4328731629316430385L;

    private static final Logger log = Logger.getLogger(DomainObject.class);

    private int id = -1;
    private boolean active = true;

    public DomainObject()
    {
    }

    public DomainObject(int id)
    {
        this.id = id;
    }

    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public boolean isActive()
    {
        return active;
    }

    public void setActive(boolean active)
    {
        this.active = active;
    }

    /**
     * @return The class of the audit entries that record the changes of this object.
     */
    protected Class getAuditEntryClass()
    {
        return AuditEntry.class;
    }

    /**
     * Notes a change of a property. The values are not logged as they may be secret.
     */
    protected void checkChanged(String property, Object oldValue, Object newValue)
    {
        boolean changed = oldValue == null ? newValue != null : !oldValue.equals(newValue);
        if (changed && log.isDebugEnabled())
        {
            log.debug(getClass().getSimpleName() + " " + id + ": " + property + " changed");
        }
    }

    /**
     * Notes that an item was added to the collection property.
     */
    protected void aggregateItemAddedEvent(String property, Object item)
    {
        if (log.isDebugEnabled())
        {
            log.debug(getClass().getSimpleName() + " " + id + ": item added to " + property);
        }
    }

    /**
     * Notes that an item was removed from the collection property.
     */
    protected void aggregateItemRemovedEvent(String property, Object item)
    {
        if (log.isDebugEnabled())
        {
            log.debug(getClass().getSimpleName() + " " + id + ": item removed from " + property);
        }
    }

    /**
     * Notes that the collection property was replaced.
     */
    protected void aggregateItemsSetEvent(String property, Collection oldItems, Collection newItems)
    {
        checkChanged(property, oldItems, newItems);
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }

        if (obj == null || getClass() != obj.getClass())
        {
            return false;
        }

        DomainObject other = (DomainObject) obj;

        return id == other.id && active == other.active;
    }

    @Override
    public int hashCode()
    {
        return id;
    }
}
