/*
 * Gives events read and write access to the user name they are tied to.
 */
package com.welvolin.continuity.core.domain.event;

public interface UserEvent {
		String getUsername();
		void setUsername(String username);
}
