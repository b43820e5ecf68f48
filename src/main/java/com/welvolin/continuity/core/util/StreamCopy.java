/*
 * Copies an input stream to an output stream in chunks of bufferSize bytes. It supports
 * cancellation through abort() and an optional AvailableSpaceHandler that is asked before each
 * chunk is written. copy resets abort, bytesCopied and running at the start and closes both
 * streams in its finally, so one instance can run copies one after another. abort and running are
 * volatile so another thread can set and poll them during a copy.
 */
package com.welvolin.continuity.core.util;

import com.welvolin.continuity.core.exceptions.stdexceptions.AvailableSpaceException;
import com.welvolin.continuity.core.exceptions.stdexceptions.ProcessAbortedException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamCopy implements Abortable
{
    private int bufferSize;
    private long bytesCopied;
    private volatile boolean abort;
    private volatile boolean running;
    private AvailableSpaceHandler availableSpaceHandler;
    private AvailableSpaceEvent availableSpaceEvent;
    /**
     * Cleared only by the two-argument constructor, so an instance built with the one-argument
     * constructor skips space checks.
     */
    private boolean availableSpaceHandlerNull = true;

    public StreamCopy(final int bufferSize)
    {
        this.bufferSize = bufferSize;
    }

    public StreamCopy(final int bufferSize, AvailableSpaceHandler availableSpaceHandler)
    {
        if(bufferSize <= 0)
        {
            throw new IllegalArgumentException("int [bufferSize] argument cannot be null");
        }

        if(availableSpaceHandler == null)
        {
            throw new IllegalArgumentException("AvailableSpaceHandler [availableSpaceHandler] argument cannot be null");
        }

        this.bufferSize = bufferSize;

        this.availableSpaceHandler = availableSpaceHandler;

        availableSpaceEvent = new AvailableSpaceEvent();

        availableSpaceHandlerNull = false;
    }



    public void copy(InputStream in, OutputStream out) throws IOException, ProcessAbortedException, AvailableSpaceException
    {
        try
        {
            running = true;
            // abort is cleared here, so an abort() issued before copy starts has no effect.
            abort = false;
            bytesCopied = 0;

            byte[] buffer = new byte[bufferSize];
            int numRead = 0;

            // abort is checked only after a read returns, so a blocked read is not interrupted;
            // the chunk just read is dropped unwritten.
            while ((numRead = in.read(buffer)) != -1)
            {
                if(abort)
                {
                    throw new ProcessAbortedException("The Stream copy was aborted", this);
                }

                if(!availableSpaceHandlerNull)
                {
                    // The handler sees the bytes written before this chunk: with an 8192-byte
                    // buffer of full reads, the third check reports 16384.
                    availableSpaceEvent.setBytesCopied(bytesCopied);
                    if(!availableSpaceHandler.hasAvailableSpace(availableSpaceEvent))
                    {
                        throw new AvailableSpaceException("There was insufficient available space to complete the Stream copy");
                    }
                }

                out.write(buffer, 0, numRead);
                bytesCopied+=numRead;
            }
            // Closing explicitly lets a close failure on success surface as IOException; the quiet
            // closes in finally then follow.
            out.close();
        }
        finally
        {
            running = false;
            // StreamUtils swallows close errors, so cleanup cannot replace an exception already
            // thrown from the loop.
            StreamUtils.close(in);
            StreamUtils.close(out);
        }
    }


     public void abort()
    {
        abort = true;
    }

    public boolean isRunning()
    {
        return running;
    }
}
