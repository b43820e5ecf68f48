package com.welvolin.continuity.core.exceptions.stdexceptions;

import com.welvolin.continuity.core.exceptions.stdexceptions.net.ClientException;

/**
 * Thrown when insufficient space to initiate backup operation on a server
 * 
 *
 */
public class InsufficientSpaceException extends ClientException
{

    /**
     * Constructor with a <tt>String</tt> explaining reason of exception
     * 
     * @param message
     */
    public InsufficientSpaceException(String message)
    {
        // Parent of DiskSpaceException and QuotaSpaceException; catching this catches both.
        super(message);
    }

}
