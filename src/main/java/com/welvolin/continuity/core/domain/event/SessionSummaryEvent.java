/*
 * Adds the session timing, pairing status, agent and server pairing IDs, and client host details
 * that a session summary carries.
 */
package com.welvolin.continuity.core.domain.event;

import java.util.Date;

public interface SessionSummaryEvent extends SessionEvent {

	public Date getStartTime();

	public void setStartTime(Date startTime);

	public Date getEndTime();

	public void setEndTime(Date endTime);

	public boolean isPaired();

	public String getAgentPairingID();

	public String getServerPairingID();

	public String getHostName();
	public String getOs();

	public String getIpAddressesV4();
	public String getIpAddressesV6();

}
