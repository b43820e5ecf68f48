/*
 * Holds a distinguished name, which identifies the object, and a display name on top of
 * DomainObject's id and active flag. Each setter passes the old and new value to checkChanged
 * before assigning, so changes are noted. Ordering uses the distinguished name, then the id.
 * Equality also requires both names to match. Two objects can therefore compare as 0 yet be
 * unequal when their display names or active flags differ.
 */
package com.welvolin.continuity.core.domain;

/**
 * A domain object with a distinguished name, which identifies it, and a display name.
 * Named objects are ordered by their distinguished name, then id.
 */
public class NamedObject extends DomainObject implements Comparable<NamedObject>
{
    private static final long serialVersionUID = -2530513458166385213L;

    private String distinguishedName;
    private String displayName;

    public NamedObject()
    {
    }

    public NamedObject(int id)
    {
        super(id);
    }

    public NamedObject(int id, String distinguishedName)
    {
        super(id);
        this.distinguishedName = distinguishedName;
    }

    public NamedObject(String distinguishedName, String displayName)
    {
        this.distinguishedName = distinguishedName;
        this.displayName = displayName;
    }

    public String getDistinguishedName()
    {
        return distinguishedName;
    }

    public void setDistinguishedName(String distinguishedName)
    {
        // Called before the assignment so checkChanged still sees the old value.
        checkChanged("distinguishedName", this.distinguishedName, distinguishedName);
        this.distinguishedName = distinguishedName;
    }

    public String getDisplayName()
    {
        return displayName;
    }

    public void setDisplayName(String displayName)
    {
        checkChanged("displayName", this.displayName, displayName);
        this.displayName = displayName;
    }

    public int compareTo(NamedObject other)
    {
        int result;
        // A null distinguished name sorts before any non-null one. For example, null against
        // "cn=a" gives -1, and two nulls fall through to the id comparison.
        if (distinguishedName == null)
        {
            result = other.distinguishedName == null ? 0 : -1;
        }
        else
        {
            result = other.distinguishedName == null ? 1 : distinguishedName.compareTo(other.distinguishedName);
        }

        if (result == 0)
        {
            // Ties are broken by id with explicit comparisons, so ids 3 and 7 give -1.
            result = getId() < other.getId() ? -1 : (getId() == other.getId() ? 0 : 1);
        }
        return result;
    }

    @Override
    public boolean equals(Object obj)
    {
        // super.equals already rejects null, other classes and a differing id or active flag, so
        // the cast below cannot fail.
        if (!super.equals(obj))
        {
            return false;
        }

        NamedObject other = (NamedObject) obj;

        boolean nameEqual = distinguishedName == null ? other.distinguishedName == null : distinguishedName.equals(other.distinguishedName);
        boolean displayEqual = displayName == null ? other.displayName == null : displayName.equals(other.displayName);

        return nameEqual && displayEqual;
    }

    @Override
    public int hashCode()
    {
        // The display name is left out of the hash, but every field used here is also compared by
        // equals, so equal objects still share a hash.
        int hash = super.hashCode();
        hash = 31 * hash + (null == distinguishedName ? 0 : distinguishedName.hashCode());
        return hash;
    }
}
