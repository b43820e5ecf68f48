package com.welvolin.continuity.core.exceptions.stdexceptions;

/**
 * Thrown when quota space is insufficient
 * 
 *
 */
public class QuotaSpaceException extends InsufficientSpaceException
{

    /**
     * Handlers for InsufficientSpaceException also catch this, as they do DiskSpaceException.
     */
    public QuotaSpaceException(String message)
    {
        super(message);
    }

}
