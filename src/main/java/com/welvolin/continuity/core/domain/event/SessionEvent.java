/*
 * Gives events access to the numeric ID of their session.
 */
package com.welvolin.continuity.core.domain.event;

public interface SessionEvent {
	long getSessionID();

	void setSessionID(long sessionID);
}
