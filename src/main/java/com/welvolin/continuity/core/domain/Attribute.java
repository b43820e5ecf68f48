package com.welvolin.continuity.core.domain;

/**
 * Represents a domain attribute that may be dynamically added to an other domain object.
 */
public class Attribute extends NamedObject
{
    /**
     * All identity and naming state lives in NamedObject; this type adds no fields.
     */
    private static final long serialVersionUID = 2071255864882837363L;

    public Attribute()
    {
    }

    public Attribute(int id)
    {
        super(id);
    }

    public Attribute(String distinguishedName, String displayName)
    {
        super(distinguishedName, displayName);
    }
}
