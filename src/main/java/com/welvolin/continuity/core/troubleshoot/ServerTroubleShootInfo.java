/*
 * Adds agent version counts and a license summary to the base class's environment and application
 * properties. Both new fields are plain get/set properties with no checks.
 */
package com.welvolin.continuity.core.troubleshoot;

import com.welvolin.continuity.core.domain.license.LicenseSummary;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

public class ServerTroubleShootInfo extends TroubleShootInfo implements Serializable
{

    /**
     * A fixed serialVersionUID keeps serialized forms compatible as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Starts as an insertion-ordered map, but the setter replaces it with the caller's map, which
     * then sets the ordering.
     */
    private Map<String, Integer> agentVersionSummary = new LinkedHashMap<String, Integer>();
    private LicenseSummary licenseSummary;
    
    /**
     * @return the agentVersionSummary
     */
    public Map<String, Integer> getAgentVersionSummary()
    {
        // Returns the live map, so callers can add entries to it directly.
        return agentVersionSummary;
    }
    /**
     * @param agentVersionSummary the agentVersionSummary to set
     */
    public void setAgentVersionSummary( Map<String, Integer> agentVersionSummary )
    {
        this.agentVersionSummary = agentVersionSummary;
    }
    /**
     * @return the licenseSummary
     */
    public LicenseSummary getLicenseSummary()
    {
        return licenseSummary;
    }
    /**
     * @param licenseSummary the licenseSummary to set
     */
    public void setLicenseSummary( LicenseSummary licenseSummary )
    {
        this.licenseSummary = licenseSummary;
    }
}
