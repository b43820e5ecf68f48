/*
 * The two operations that a monitoring state or its DTO can record.
 */
package com.welvolin.continuity.core.offlinebackup;

public enum OfflineBackupOperation {
	IMPORT, EXPORT;
}
