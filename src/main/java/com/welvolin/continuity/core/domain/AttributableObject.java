package com.welvolin.continuity.core.domain;

import java.util.Set;

/**
 * Interface that indicates that a domain object may have additional attributes associated with it dynamically.
 */
public interface AttributableObject
{
    /**
     * How a missing attribute name is reported is left to each implementation.
     */
    public AttributeValue getValue( String attributeName );
    
    public Set<AttributeValue> getValues();
    
    public void setValues( Set<AttributeValue> values );
}
