/*
 * Run status that a monitoring state or its DTO carries as its progress.
 */
package com.welvolin.continuity.core.offlinebackup;

public enum OfflineBackupProgressStatus {

	RUNNING, FAILED, COMPLETED;
}
