package com.welvolin.continuity.core.exceptions.rtexceptions;

/**
 * Thrown when a class cannot be loaded or instantiated
 */
public class ClassLoadException extends RuntimeException
{
    private static final long serialVersionUID = 1L;

    public ClassLoadException(String message)
    {
        super(message);
    }

    public ClassLoadException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
