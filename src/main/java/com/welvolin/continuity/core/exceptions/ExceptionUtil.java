/*
 * Serializes an array of stack trace frames into bytes with Java object serialization, so a trace
 * can be stored or sent as plain binary data.
 */
package com.welvolin.continuity.core.exceptions;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

public class ExceptionUtil
{
    public static byte[] convertStackTraceToBytes(StackTraceElement[] stackTrace) throws IOException
    {
        // A null or zero-length trace skips serialization and yields a zero-length array, never
        // null.
        if (stackTrace != null && stackTrace.length > 0)
        {
            ByteArrayOutputStream byteStackOutput = new ByteArrayOutputStream();
            ObjectOutputStream objStackOutput = new ObjectOutputStream(byteStackOutput);
            objStackOutput.writeObject(stackTrace);
            return byteStackOutput.toByteArray();
        }
        return new byte[0];
    }
}
