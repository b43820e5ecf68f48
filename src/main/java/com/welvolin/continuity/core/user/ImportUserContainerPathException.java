/*
 * Unchecked exception for an invalid import user container path; every constructor hands its
 * message and cause straight to RuntimeException.
 */
package com.welvolin.continuity.core.user;

/**
 * The import user container path is not valid
 */
public class ImportUserContainerPathException extends RuntimeException
{
    /**
     * Message and cause both stay null.
     */
    public ImportUserContainerPathException()
    {
    }

    public ImportUserContainerPathException(String message, Throwable cause)
    {
        super(message, cause);
    }

    public ImportUserContainerPathException(String message)
    {
        super(message);
    }

    public ImportUserContainerPathException(Throwable cause)
    {
        super(cause);
    }
}
