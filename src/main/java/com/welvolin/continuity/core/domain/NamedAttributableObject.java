package com.welvolin.continuity.core.domain;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * A named domain object that holds a value for each of its dynamically added attributes.
 */
public class NamedAttributableObject extends NamedObject implements AttributableObject
{
    private static final long serialVersionUID = 6137744623592305527L;

    private Set<AttributeValue> values = new HashSet<AttributeValue>();

    public NamedAttributableObject()
    {
    }

    public NamedAttributableObject(int id)
    {
        super(id);
    }

    public NamedAttributableObject(int id, String distinguishedName)
    {
        super(id, distinguishedName);
    }

    /**
     * @return The value of the attribute with the given distinguished name, or null if there is none.
     */
    public AttributeValue getValue(String attributeName)
    {
        for (AttributeValue value : values)
        {
            if (value.getAttribute() != null && attributeName.equals(value.getAttribute().getDistinguishedName()))
            {
                return value;
            }
        }
        return null;
    }

    /**
     * @return The value of the attribute with the given id, or null if there is none.
     */
    public AttributeValue getValue(int attributeId)
    {
        for (AttributeValue value : values)
        {
            if (value.getAttribute() != null && value.getAttribute().getId() == attributeId)
            {
                return value;
            }
        }
        return null;
    }

    /**
     * @return The value of the given attribute (matched by id), or null if there is none.
     */
    public AttributeValue getValue(Attribute attribute)
    {
        return getValue(attribute.getId());
    }

    public Set<AttributeValue> getValues()
    {
        return values;
    }

    public void setValues(Set<AttributeValue> values)
    {
        this.values = values;
    }

    /**
     * Sets the value of the given attribute, adding the attribute value if this object has none yet.
     */
    public void addValue(Attribute attribute, Serializable value)
    {
        AttributeValue attributeValue = getValue(attribute);
        if (attributeValue == null)
        {
            attributeValue = new AttributeValue();
            attributeValue.setAttribute(attribute);
            attributeValue.setAttributeObject(this);
            aggregateItemAddedEvent("values", attributeValue);
            values.add(attributeValue);
        }
        attributeValue.setValue(value);
    }
}
