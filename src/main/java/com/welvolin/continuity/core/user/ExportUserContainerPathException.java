/*
 * Unchecked exception for an invalid export user container path; each constructor passes its
 * message and cause straight to RuntimeException.
 */
package com.welvolin.continuity.core.user;

/**
 * The export user container path is not valid
 */
public class ExportUserContainerPathException extends RuntimeException
{
    /**
     * Message and cause both stay null.
     */
    public ExportUserContainerPathException()
    {
    }

    public ExportUserContainerPathException(String message, Throwable cause)
    {
        super(message, cause);
    }

    public ExportUserContainerPathException(String message)
    {
        super(message);
    }

    public ExportUserContainerPathException(Throwable cause)
    {
        super(cause);
    }
}
