package com.welvolin.continuity.core.exceptions.stdexceptions;

/**
 * Thrown when disk space not available (error raised by API)
 * 
 *
 */
public class DiskSpaceException extends InsufficientSpaceException
{

    /**
     * Handlers for InsufficientSpaceException also catch this, as they do QuotaSpaceException.
     */
    public DiskSpaceException(String message)
    {
        super(message);
    }

}
