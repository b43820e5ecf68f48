/*
 * Stand-in for the maker's delta-merge library (com.welvolin.util.deltamerge), which can't be had.
 */
package com.welvolin.util.deltamerge.core;

import com.welvolin.util.deltamerge.DeltaMergeLibException;

/**
 * Exception raised when a delta merge ends because it was aborted.
 */
public class AbortedException extends DeltaMergeLibException
{
    private static final long serialVersionUID = 1L;

    public AbortedException( String message )
    {
        super( message );
    }
}
