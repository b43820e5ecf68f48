package com.welvolin.continuity.core.exceptions.stdexceptions;

import com.welvolin.continuity.core.exceptions.StandardException;
import com.welvolin.continuity.core.util.Abortable;

/**
 * Thrown when a running process has been aborted
 * 
 *
 */
public class ProcessAbortedException extends StandardException
{
	private static final long serialVersionUID = 1L;

	/**
	 * The process that was aborted
	 */
	private transient Abortable source;

	public ProcessAbortedException(Abortable source)
	{
		this("The process was aborted", source);
	}

	public ProcessAbortedException(String message, Abortable source)
	{
		super(message);
		this.source = source;
	}
}
