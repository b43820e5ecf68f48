/*
 * Signals that a file lock could not be obtained; as an IOException subtype it is caught by any
 * IOException handler and must be declared by methods that throw it.
 */
package com.welvolin.continuity.core.exceptions.stdexceptions;

import java.io.IOException;

/**
 *  FileCouldNotBeLockedException
 *
 *
 */
public class FileCouldNotBeLockedException extends IOException
{
    /**
     * Empty Constructor
     */
    public FileCouldNotBeLockedException()
    {
        super();
    }

    /**
     * @param message  the detail message
     */
    public FileCouldNotBeLockedException(String message)
    {
        super(message);
    }
}
