/*
 * Serializable, mutable entry pairing an agent version string with a count, plus an id; the
 * two-argument constructor sets only the version and the count.
 */
package com.welvolin.continuity.core.domain.report.consolidatedreport;

import java.io.Serializable;

public class AgentVersionEntry implements Serializable 
{
	/**
	 * Stays -1 until setId is called, because neither constructor sets it.
	 */
	private long id = -1L;
	private String version;
	private long numberOf;
	
	public AgentVersionEntry() { }
	public AgentVersionEntry( String version, long numberOf) 
	{
		this.version = version;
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

	public String getVersion() {
		return version;
	}

	public void setVersion( String version ) {
		this.version = version;
	}
}
