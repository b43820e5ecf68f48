package com.welvolin.continuity.core.domain;

import java.io.Serializable;
import java.util.Date;

/**
 * The storage quota of a user or group: its size and the amount used, in bytes.
 */
public class Quota implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private long size;
	
	private long used;
	
	/** the date the quota was last updated */
	private Date updated;
	
	public Quota(long size, long used, Date updated) {
		this.size = size;
		this.used = used;
		this.updated = updated;
	}

	public long getSize() {
		return size;
	}

	public long getUsed() {
		return used;
	}
}
