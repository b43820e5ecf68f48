/*
 * Collects environment and application properties as name/value maps. Environment properties named
 * in RESTRICTED_ENVIRONMENT_PROPERTIES are stored with a masked value, and application properties
 * keep the first value given for each name.
 */
package com.welvolin.continuity.core.troubleshoot;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TroubleShootInfo implements Serializable
{
    /**
     * Environment entries have no defined order, while application entries keep insertion order.
     */
    private Map<String, String> environmentProperties = new HashMap<String, String>();
    private Map<String, String> applicationProperties = new LinkedHashMap<String,String>();
    private static final List<String> RESTRICTED_ENVIRONMENT_PROPERTIES = Arrays.asList(new String[] {"javax.net.ssl.trustStorePassword"});
    
    
    public Map<String, String> getEnvironmentProperties()
    {
        return environmentProperties;
    }
    
    
    public void addEnvironmentProperty(String name, String value)
    {
        // A later call with the same name replaces the earlier value.
        if (!RESTRICTED_ENVIRONMENT_PROPERTIES.contains(name))
        {
            this.environmentProperties.put(name, value);
        }
        else
        {
            // The restricted name is kept so its presence still shows, but its value is replaced
            // by a fixed mask.
            this.environmentProperties.put(name, "**************");
        }
    }
    
    
    public Map<String, String> getApplicationProperties()
    {
        return applicationProperties;
    }
    
    
    public void addApplicationProperty( String name, String value )
    {
        // A repeated name is ignored, so the first value given wins, unlike
        // addEnvironmentProperty, where the last value wins.
        if( !applicationProperties.containsKey( name ) )
        {
            applicationProperties.put( name, value );
        }
    }
}
