/*
 * Pairs a backup-reason category with a count and an id as a simple serializable value; nothing
 * here computes the count.
 */
package com.welvolin.continuity.core.domain.report.consolidatedreport;

import com.welvolin.continuity.core.domain.event.BackupSessionEventReasonCategory;

import java.io.Serializable;

public class UserStatusEntry implements Serializable 
{
	/**
	 * Stays at -1 until setId assigns a value, because neither constructor sets it.
	 */
	private long id = -1L;
	private BackupSessionEventReasonCategory category;
	private long numberOf;
	
	public UserStatusEntry() { }
	public UserStatusEntry( BackupSessionEventReasonCategory category, long numberOf) 
	{
		this.category = category;
		this.numberOf = numberOf;
	}
	
	public long getNumberOf() {
		return numberOf;
	}

	public void setNumberOf(long numberOf) {
		this.numberOf = numberOf;
	}

	public long getId() {
		return id;
	}

	public void setId( long id ) {
		this.id = id;
	}

	public BackupSessionEventReasonCategory getCategory() {
		return category;
	}

	public void setCategory( BackupSessionEventReasonCategory category ) {
		this.category = category;
	}
}
