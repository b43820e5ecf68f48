/*
 * Wraps an output stream so every write first reports its byte count to a Monitor and is then
 * forwarded unchanged. Each write overload checks whether the monitor is running and starts it if
 * not, so whichever overload is called first starts it. close and flush pass straight through and
 * do not touch the monitor.
 */
package com.welvolin.continuity.core.util;

import java.io.IOException;
import java.io.OutputStream;

public class MonitorOutputStream extends OutputStream
{
    private OutputStream outputStream;
    private Monitor monitor;

    /**
     * Both arguments are required and null fails fast here, so the write methods never need null
     * checks.
     */
    public MonitorOutputStream(OutputStream outputStream, Monitor monitor)
    {
        if(outputStream == null)
        {
            throw new IllegalArgumentException("OutputStream\t[outputStream] argument cannot be null");
        }

        if(monitor == null)
        {
            throw new IllegalArgumentException("Monitor [monitor] argument cannot be null");
        }

        this.outputStream = outputStream;
        this.monitor = monitor;
    }

    public void write(int b) throws IOException {

        if(!monitor.isMonitoring())
        {
            monitor.startMonitoring();
        }

        // The count is recorded before the delegate write, so bytes from a write that throws have
        // already been counted.
        monitor.incrementBytesProcessed(1);
        outputStream.write(b);
    }

    public void write(byte[] b) throws IOException {

        if(!monitor.isMonitoring())
        {
            monitor.startMonitoring();
        }

        // The whole array length is counted, and a null array throws NullPointerException here
        // before the delegate is reached.
        monitor.incrementBytesProcessed(b.length);
        outputStream.write(b);
    }

    public void write(byte[] b, int off, int len) throws IOException {

        if(!monitor.isMonitoring())
        {
            monitor.startMonitoring();
        }

        // Only len is counted, not the array size: write(buf, 10, 100) on a 4096-byte buffer adds
        // 100.
        monitor.incrementBytesProcessed(len);
        outputStream.write(b, off, len);
    }

    public void close() throws IOException {
        outputStream.close();
    }

    public void flush() throws IOException {
        outputStream.flush();
    }
}
