/*
 * Serializable, mutable pair of license counts, active and available, set through the constructor
 * or the setters; nothing here checks them against each other or for negative values.
 */
package com.welvolin.continuity.core.domain.report.consolidatedreport;

import java.io.Serializable;

public class LicenseStatistics implements Serializable 
{
	private int active;
	private int available;
	
	public LicenseStatistics() { }
	public LicenseStatistics( int active, int available )
	{
		this.active = active;
		this.available = available;
	}
	
	public int getActive() {
		return active;
	}
	public void setActive(int active) {
		this.active = active;
	}
	public int getAvailable() {
		return available;
	}
	public void setAvailable(int available) {
		this.available = available;
	}
	
}
