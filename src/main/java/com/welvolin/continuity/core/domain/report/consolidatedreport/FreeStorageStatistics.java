/*
 * Holds the free space figures for data storage and for database storage as two independent long
 * values, with no validation and no unit conversion.
 */
package com.welvolin.continuity.core.domain.report.consolidatedreport;

import java.io.Serializable;

public class FreeStorageStatistics implements Serializable 
{
	private long freeDataStorage;
	private long freeDatabaseStorage;
	
	public long getFreeDataStorage() {
		return freeDataStorage;
	}
	public void setFreeDataStorage(long freeDataStorage) {
		this.freeDataStorage = freeDataStorage;
	}
	public long getFreeDatabaseStorage() {
		return freeDatabaseStorage;
	}
	public void setFreeDatabaseStorage(long freeDatabaseStorage) {
		this.freeDatabaseStorage = freeDatabaseStorage;
	}
	
}
