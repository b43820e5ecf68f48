/*
 * Read-only pair of agent details: an encoding name and a string of wireless LAN MAC addresses.
 * Both are fixed at construction and stored without checks, so either may be null.
 */
package com.welvolin.continuity.core.domain;

import java.io.Serializable;

public class AgentExtendedMetaData implements Serializable
{
	private static final long serialVersionUID = -1498535508270381753L;
	
	private String encoding;
	private String wirelessLanMacAddresses;
	
	public AgentExtendedMetaData(String encoding, String wirelessLanMacAddresses)
	{
		this.encoding = encoding;
		this.wirelessLanMacAddresses = wirelessLanMacAddresses;
	}

	public String getWirelessLanMacAddresses()
	{
		return wirelessLanMacAddresses;
	}

	public String getEncoding()
	{
		return encoding;
	}

}
