package com.welvolin.continuity.core.domain;

/**
 * The progress of a secure wipe or revoke of a user's computer.
 */
public enum SecureWipeState {
	NOT_REQUESTED,
	WIPE_ACKNOWLEDGED,
	REVOKE_ACKNOWLEDGED,
	WIPE_COMPLETED,
	REVOKE_COMPLETED
}
