package com.welvolin.continuity.common.geolocate;

import java.io.Serializable;

/**
 * A wireless access point seen by a host: its MAC address and signal strength.
 */
public class AccessPoint implements Serializable
{
    private static final long serialVersionUID = 1L;

    private String macAddress;

    private int signalStrength;

    public AccessPoint(String macAddress, int signalStrength)
    {
        this.macAddress = macAddress;
        this.signalStrength = signalStrength;
    }
}
