package com.welvolin.continuity.core.domain.report;

/**
 * Exception raised when a report cannot be defined or produced
 * 
 *
 */
public class ReportException extends Exception
{
	private static final long serialVersionUID = 1L;

	public ReportException()
	{
		super();
	}

	public ReportException(String message, Throwable cause)
	{
		super(message, cause);
	}

	public ReportException(String message)
	{
		super(message);
	}

	public ReportException(Throwable cause)
	{
		super(cause);
	}
}
