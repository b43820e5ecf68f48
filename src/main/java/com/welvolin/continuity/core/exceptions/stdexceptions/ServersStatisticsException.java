/*
 * Checked exception for failures while retrieving server statistics, so callers must catch or
 * declare it; each of its four constructors passes its message and cause to Exception unchanged.
 */
package com.welvolin.continuity.core.exceptions.stdexceptions;

/**
 * Exception raised when retrieving servers statistics
 *
 */
public class ServersStatisticsException extends Exception
{
    private static final long serialVersionUID = 1L;

    public ServersStatisticsException()
    {
        super();
    }

    public ServersStatisticsException(String message, Throwable cause)
    {
        super(message, cause);
    }

    public ServersStatisticsException(String message)
    {
        super(message);
    }

    public ServersStatisticsException(Throwable cause)
    {
        super(cause);
    }

}
