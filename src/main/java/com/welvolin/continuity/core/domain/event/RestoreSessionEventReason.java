package com.welvolin.continuity.core.domain.event;

import com.welvolin.continuity.core.util.EnumPersistenceDelegate;

import org.apache.commons.lang.StringUtils;

/**
 * Each constant carries a numeric id. Ids must stay unique, because parse returns the first
 * constant whose id matches.
 */
public enum RestoreSessionEventReason implements SessionEventReason {

	/**
	 * The restore completed completely normally
	 */
	SUCCESSFUL(11),

	/**
	 * the restore was aborted
	 */
	ABORTED(21),

	/**
	 * the restore transfer was cancelled
	 */
	TRANSFER_CANCELLED(211),

	/**
	 * the connection to the client was lost
	 */
	CONNECTION_LOST(22),

	/**
	 * the credentials provided (by the agent) were invalid
	 */
	INVALID_CREDENTIALS(23),

	/**
	 * the restore could not connect to the client
	 */
	CLIENT_CONNECT_FAILED(24),

	/**
	 * some restores failed
	 */
	SOME_FAILED(25),

	/**
	 * some restores where skipped
	 */
	SOME_SKIPPED(26),

	/**
	 * not enough disk space on clients volume to restore file
	 */
	AVAILABLE_DISK_SPACE(27),

	/**
	 * agents have different version
	 */
	INCOMPATIBLE_VERSION(311),

	ACCOUNT_CLEARED(38),
	ACCOUNT_DISABLED(39),
	MAX_SERVER_SESSIONS_REACHED(40),
	SERVER_BLOCKED(41),

	ERROR(31), 
	
	;

	static {
		// Registers a persistence delegate for every constant as soon as the enum class is loaded.
		EnumPersistenceDelegate.installFor(RestoreSessionEventReason.values());
	}

	private int id;

	private RestoreSessionEventReason(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	/**
	 * Returns null when no constant has the given id.
	 */
	public static RestoreSessionEventReason parse(int id) {
		for (RestoreSessionEventReason reason : values()) {
			if (reason.getId() == id) {
				return reason;
			}
		}
		return null;
	}

	/**
	 * Underscores become spaces and only the first letter stays upper case, e.g.
	 * TRANSFER_CANCELLED gives "Transfer cancelled".
	 */
	public String displayName() {
		return StringUtils.capitalize(StringUtils.lowerCase(StringUtils.replace(name(),"_"," ")));
	}
}
