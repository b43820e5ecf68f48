/*
 * Unchecked exception for an invalid container folder; each constructor passes its message and
 * cause to RuntimeException.
 */
package com.welvolin.continuity.core.user;

/**
 * The container folder is not valid
 */
public class UserContainerPathException extends RuntimeException
{
    /**
     * Message and cause both stay null.
     */
    public UserContainerPathException()
    {
    }

    public UserContainerPathException(String message, Throwable cause)
    {
        super(message, cause);
    }

    public UserContainerPathException(String message)
    {
        super(message);
    }

    public UserContainerPathException(Throwable cause)
    {
        super(cause);
    }
}
