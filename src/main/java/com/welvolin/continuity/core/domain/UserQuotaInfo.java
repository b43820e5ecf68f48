package com.welvolin.continuity.core.domain;

import java.io.Serializable;

/**
 * The quota of a user's account: its size, the amount used and the amount available, in bytes.
 */
public class UserQuotaInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private long size;
	
	private long used;
	
	private long available;
	
	public UserQuotaInfo(long size, long used, long available) {
		this.size = size;
		this.used = used;
		this.available = available;
	}

	public String toXML() {
		return new StringBuilder()
			.append("<quota")
			.append(" size='").append(size).append("'")
			.append(" used='").append(used).append("'")
			.append(" available='").append(available).append("'")
			.append(" />")
			.toString();
	}
}
