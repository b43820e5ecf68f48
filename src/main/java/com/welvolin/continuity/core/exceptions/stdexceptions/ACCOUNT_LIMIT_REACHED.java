package com.welvolin.continuity.core.exceptions.stdexceptions;

import com.welvolin.continuity.core.exceptions.stdexceptions.net.ClientException;

/**
 * The ACCOUNT_LIMIT_REACHED exception is
 * fired when the a user is trying to perform a
 * create user operation but that operation would exceed his
 * allowed useraccount limit
 *
 */
public class ACCOUNT_LIMIT_REACHED
    extends ClientException
{

    /**
     * Constructor with a <tt>String</tt> explaining reason of exception
     */
    public ACCOUNT_LIMIT_REACHED(String message)
    {
        // Only a message or an Exception cause can be given, never both.
        super(message);
    }

    /**
     * Constructor that receives the original exception
     */
    public ACCOUNT_LIMIT_REACHED(Exception cause)
    {
        super(cause);
    }
}
