/*
 * Gives session outcome reasons a numeric ID that can be looked up.
 */
package com.welvolin.continuity.core.domain.event;

public interface SessionEventReason {
	public int getId();
}
