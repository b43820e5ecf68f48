/*
 * Unchecked exception reporting a failed I/O operation on a user container, so callers need not
 * declare it; constructors forward message and cause.
 */
package com.welvolin.continuity.core.user;

/**
 * An I/O operation on a user container failed
 */
public class UserContainerIOException extends RuntimeException
{
    public UserContainerIOException()
    {
    }

    public UserContainerIOException(String message, Throwable cause)
    {
        super(message, cause);
    }

    public UserContainerIOException(String message)
    {
        super(message);
    }

    public UserContainerIOException(Throwable cause)
    {
        super(cause);
    }
}
