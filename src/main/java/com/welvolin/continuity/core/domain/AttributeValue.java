/*
 * Binds one Attribute to its owning object and a serializable value. Changes to the attribute and
 * the value are reported through the inherited checkChanged before the field is overwritten. The
 * owner link is set without that report. Equality and hashing use only the id and the attribute.
 */
package com.welvolin.continuity.core.domain;

import java.io.Serializable;

public class AttributeValue extends DomainObject
{
    private static final long serialVersionUID = 705857787798107850L;
    private AttributableObject attributeObject;
    private Attribute attribute;
    private Serializable value;

    public AttributeValue()
    {
    }

    public AttributeValue(int id)
    {
        super(id);
    }

    @Override
    protected Class getAuditEntryClass()
    {
        return AttributeValueAuditEntry.class;
    }

    public Attribute getAttribute()
    {
        return attribute;
    }

    public void setAttribute(Attribute attribute)
    {
        checkChanged("attribute", this.attribute, attribute);
        this.attribute = attribute;
    }

    public AttributableObject getAttributeObject()
    {
        return attributeObject;
    }

    public void setAttributeObject(AttributableObject attributeObject)
    {
        this.attributeObject = attributeObject;
    }

    public Serializable getValue()
    {
        return value;
    }

    public void setValue(Serializable value)
    {
        checkChanged("value", this.value, value);
        this.value = value;
    }

    @Override
    public boolean equals(Object obj)
    {
        // Anything that is not an AttributeValue is left to DomainObject's equality.
        if (!(obj instanceof AttributeValue))
        {
            return super.equals(obj);
        }

        if (obj == null)
        {
            return false;
        }

        AttributeValue other = (AttributeValue) obj;

        // The value and the owner are ignored, so two entries with the same id and attribute but
        // different values are equal.
        boolean idEqual = other.getId() == getId();
        boolean attrEqual = other.getAttribute() == null ? attribute == null : other.getAttribute().equals(attribute);

        return idEqual && attrEqual;
    }

    @Override
    public int hashCode()
    {
        // Mixes the same fields as equals. With id 0 and no attribute the result is 31 * (31 * 7 +
        // 0) + 0 = 6727.
        int hash = 7;
        hash = 31 * hash + getId();
        hash = 31 * hash + (null == attribute ? 0 : attribute.hashCode());
        return hash;
    }

    @Override
    public String toString()
    {
        String nameStr = "null";
        String valueStr = "null";

        if (attribute != null)
            nameStr = attribute.getDistinguishedName();

        if (value != null)
        {
            // The match on the attribute name ignores case, so db.Password prints as
            // db.Password=#########. A null value still prints as null.
            if (nameStr.toUpperCase().indexOf("PASSWORD") > -1 || nameStr.toUpperCase().indexOf("PWD") > -1)
                valueStr = "#########";
            else
                valueStr = value.toString();
        }

        return new StringBuffer(nameStr).append("=").append(valueStr).toString();
    }

}
