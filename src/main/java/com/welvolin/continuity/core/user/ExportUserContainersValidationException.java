/*
 * Unchecked exception carrying only a message and a cause, so callers need not declare it; each
 * constructor hands its arguments to RuntimeException.
 */
package com.welvolin.continuity.core.user;

public class ExportUserContainersValidationException extends RuntimeException
{
    /**
     * Message and cause both stay null.
     */
    public ExportUserContainersValidationException()
    {
    }

    public ExportUserContainersValidationException(String message, Throwable cause)
    {
        super(message, cause);
    }

    public ExportUserContainersValidationException(String message)
    {
        super(message);
    }

    public ExportUserContainersValidationException(Throwable cause)
    {
        super(cause);
    }
}
