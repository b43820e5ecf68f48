/*
 * Unchecked exception for mail service failures that can mark a failure as partial and carry the
 * list of addresses judged incorrect.
 */
package com.welvolin.continuity.core.exceptions.stdexceptions;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Exception raised when the mail services fails
 * 
 */
public class MailServiceException extends RuntimeException implements Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * Defaults to false; only the setter changes it, since no constructor takes it.
     */
    private boolean isPartialException = false;
    /**
     * Starts as an empty list, so the getter returns non-null until the setter stores another
     * list, which may be null.
     */
    private List<String> incorrectEmailAddresses = new ArrayList<String>();

    public MailServiceException()
    {
        super();
    }

    public MailServiceException(String message, Throwable cause)
    {
        super(message, cause);
    }

    public MailServiceException(String message)
    {
        super(message);
    }

    public MailServiceException(Throwable cause)
    {
        super(cause);
    }

    public boolean isPartialException()
    {
        return isPartialException;
    }

    public void setPartialException(boolean partialException)
    {
        isPartialException = partialException;
    }

    public List<String> getIncorrectEmailAddresses()
    {
        // Returns the stored list itself, so callers can add addresses to it directly without the
        // setter.
        return incorrectEmailAddresses;
    }

    public void setIncorrectEmailAddresses(List<String> incorrectEmailAddresses)
    {
        this.incorrectEmailAddresses = incorrectEmailAddresses;
    }

}
