package com.welvolin.continuity.core.domain;

import java.io.Serializable;

public class AgentMetaData implements Serializable
{

    /**
     * Changing this value stops earlier serialized instances from deserializing.
     */
    private static final long serialVersionUID = 3867415019607715318L;

    // Version of the agent running on the device
    private String version;

    // Build identifier of the agent running on the device
    private String buildId;

    // Name of the computer this agent is currently running on
    private String computerName;

    // Operating system this agent is currently running on
    private String os;

    // IP v4 addresses of this computer
    private String ipV4Addresses;

    // IP v6 addresses of this computer
    private String ipV6Addresses;

    // Time zone of this computer
    private String timeZone;

    /**
     * All seven arguments are Strings, so passing them in the wrong order compiles silently.
     * Values are stored as given, including null. With no setters, an instance never changes
     * afterwards. Each address field holds all addresses in one string.
     */
    public AgentMetaData(String version, String buildId, String computerName, String os, String ipV4Addresses,
            String ipV6Addresses, String timeZone)
    {
        this.version = version;
        this.buildId = buildId;
        this.computerName = computerName;
        this.os = os;
        this.ipV4Addresses = ipV4Addresses;
        this.ipV6Addresses = ipV6Addresses;
        this.timeZone = timeZone;
    }

    public String getVersion()
    {
        return version;
    }

    public String getBuildId()
    {
        return buildId;
    }

    public String getComputerName()
    {
        return computerName;
    }

    public String getOs()
    {
        return os;
    }

    public String getIpV4Addresses()
    {
        return ipV4Addresses;
    }

    public String getIpV6Addresses()
    {
        return ipV6Addresses;
    }

    public String getTimeZone()
    {
        return timeZone;
    }

}
