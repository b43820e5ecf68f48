package com.welvolin.continuity.core.exceptions.stdexceptions;

import com.welvolin.continuity.core.exceptions.stdexceptions.net.ClientException;

/**
 * The SERVER_LIMIT_REACHED exception is
 * fired when the a user is trying to perform an  operation but that 
 * operation would exceed his allowed server limit  
 *
 */
public class SERVER_LIMIT_REACHED
    extends ClientException
{

    /**
     * Constructor with a {@link String} explaining reason of exception
     */
    public SERVER_LIMIT_REACHED(String message)
    {
        // Only a message or an Exception cause can be given, never both.
        super(message);
    }

    /**
     * Constructor that receives the original exception
     */
    public SERVER_LIMIT_REACHED(Exception cause)
    {
        super(cause);
    }
}
