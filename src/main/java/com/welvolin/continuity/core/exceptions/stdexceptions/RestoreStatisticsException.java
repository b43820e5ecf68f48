/*
 * Checked exception for failures while retrieving restore statistics, so callers must catch or
 * declare it; each of its four constructors passes its message and cause to Exception unchanged.
 */
package com.welvolin.continuity.core.exceptions.stdexceptions;

/**
 * Exception raised when retrieving restore statistics
 * 
 *
 */
public class RestoreStatisticsException extends Exception
{
    private static final long serialVersionUID = 1L;

    public RestoreStatisticsException()
    {
        super();
    }

    public RestoreStatisticsException(String message, Throwable cause)
    {
        super(message, cause);
    }

    public RestoreStatisticsException(String message)
    {
        super(message);
    }

    public RestoreStatisticsException(Throwable cause)
    {
        super(cause);
    }
}
