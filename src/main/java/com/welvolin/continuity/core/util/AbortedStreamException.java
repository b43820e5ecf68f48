/*
 * IOException subtype for an aborted stream, usable wherever stream methods already declare
 * IOException.
 */
package com.welvolin.continuity.core.util;

import java.io.IOException;

/**
 * The stream has been aborted
 */
public class AbortedStreamException extends IOException
{
    public AbortedStreamException()
    {
    }

    public AbortedStreamException(String s)
    {
        super(s);
    }
}
