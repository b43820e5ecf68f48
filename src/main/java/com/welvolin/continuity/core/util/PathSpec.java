/*
 * A value holder that names a path by plugin ID, a positive unique ID and an optional extra
 * context string. The constructors reject a blank plugin ID or a unique ID of 0 or less with
 * IllegalStateException, while the setters assign directly.
 */
package com.welvolin.continuity.core.util;

public class PathSpec
{
    private String pluginID;

    private long uniqueID;

    private String extraContext;

    /**
     * The two-argument form leaves extraContext null.
     */
    public PathSpec(String pluginID, long uniqueID)
    {
        this(pluginID, null, uniqueID);
    }

    public PathSpec(String pluginID, String extraContext, long uniqueID)
    {
        // Because of trim, whitespace-only IDs such as "  " are rejected as well as empty ones.
        if(pluginID == null || pluginID.trim().equals(""))
        {
            throw new IllegalStateException("pluginID is in an invalid state; it cannot be null or empty");
        }

        // Zero is rejected, so valid IDs start at 1.
        if(uniqueID <= 0)
        {
            throw new IllegalStateException("UniqueID is in an invalid state; it cannot be <= 0");
        }

        this.pluginID = pluginID;
        this.extraContext = extraContext;
        this.uniqueID = uniqueID;
    }

    public String getExtraContext() {
        return extraContext;
    }

    public void setExtraContext(String extraContext) {
        this.extraContext = extraContext;
    }

    public long getUniqueID() {
        return uniqueID;
    }

    public void setUniqueID(long uniqueID) {
        this.uniqueID = uniqueID;
    }

    public String getPluginID() {
        return pluginID;
    }

    public void setPluginID(String pluginID) {
        this.pluginID = pluginID;
    }
}
