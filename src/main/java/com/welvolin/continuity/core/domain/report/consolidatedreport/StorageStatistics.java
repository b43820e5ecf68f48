/*
 * Holds a snapshot of storage figures for a report: how much data is protected, backed up and
 * used, how much storage is used and available, and whether deduplication is enabled. Values are
 * stored exactly as given, with no range or consistency checks. They can be set all at once
 * through the full constructor or one by one through the setters.
 */
package com.welvolin.continuity.core.domain.report.consolidatedreport;

import java.io.Serializable;

public class StorageStatistics implements Serializable 
{
	private long dataProtected;
	private long dataBackedUp;
	private long dataUsed;
	private long storageUsed;
	private long storageAvailable;
	
	private boolean dedupeEnabled;
	
	public StorageStatistics() { }
	/**
	 * Arguments follow the field order, and the last one sets the deduplication flag.
	 */
	public StorageStatistics( 	long dataProtected,
								long dataBackedUp,
								long dataUsed,
								long storageUsed,
								long storageAvailable,
								boolean deDupeEnabled )
	{
		this.dataProtected = dataProtected;
		this.dataBackedUp = dataBackedUp;
		this.dataUsed = dataUsed;
		this.storageUsed = storageUsed;
		this.storageAvailable = storageAvailable;
		this.dedupeEnabled = deDupeEnabled;
	}
	
	public long getDataProtected() {
		return dataProtected;
	}

	public void setDataProtected(long dataProtected) {
		this.dataProtected = dataProtected;
	}

	public long getDataBackedUp() {
		return dataBackedUp;
	}

	public void setDataBackedUp(long dataBackedUp) {
		this.dataBackedUp = dataBackedUp;
	}

	public long getDataUsed() {
		return dataUsed;
	}
	
	public void setDataUsed(long dataUsed) {
		this.dataUsed = dataUsed;
	}

	public long getStorageUsed() {
		return storageUsed;
	}

	public void setStorageUsed(long storageUsed) {
		this.storageUsed = storageUsed;
	}

	public long getStorageAvailable() {
		return storageAvailable;
	}

	public void setStorageAvailable(long storageAvailable) {
		this.storageAvailable = storageAvailable;
	}
	
	public void setDedupeEnabled(boolean dedupe) {
		this.dedupeEnabled = dedupe;
	}
		
	public boolean isDedupeEnabled() {
		return dedupeEnabled;
	}
}
