/*
 * Unchecked exception for a failed consolidated report retrieval, which can also name the server
 * involved.
 */
package com.welvolin.continuity.core.exceptions.stdexceptions;

/**
 * 
 * Thrown when consolidated report retrieval fails
 *
 */
public class ConsolidatedReportRetrievalException extends RuntimeException
{
	private static final long serialVersionUID = 1L;
	/**
	 * Set only by the three-argument constructor; the others leave it null, so getServer may
	 * return null.
	 */
	private String server;

	public ConsolidatedReportRetrievalException()
	{
		super();
	}

	public ConsolidatedReportRetrievalException(String message, String server, Throwable cause)
	{
		super(message, cause);
		this.server = server;
	}

	public ConsolidatedReportRetrievalException(String message)
	{
		super(message);
	}

	public ConsolidatedReportRetrievalException(Throwable cause)
	{
		super(cause);
	}
	
	public String getServer()
	{
		return server;
	}
}
