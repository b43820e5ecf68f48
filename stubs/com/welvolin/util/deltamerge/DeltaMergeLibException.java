/*
 * Stand-in for the maker's delta-merge library (com.welvolin.util.deltamerge), which can't be had.
 */
package com.welvolin.util.deltamerge;

/**
 * Exception raised when a delta merge fails, e.g. on a malformed delta.
 */
public class DeltaMergeLibException extends Exception
{
    private static final long serialVersionUID = 1L;

    public DeltaMergeLibException( String message )
    {
        super( message );
    }

    public DeltaMergeLibException( String message, Throwable cause )
    {
        super( message, cause );
    }
}
