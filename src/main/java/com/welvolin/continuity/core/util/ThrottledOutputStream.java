/*
 * The output-side counterpart of ThrottledInputStream: it forwards each write, then counts the
 * bytes and calls throttle(), so any sleep happens on the caller's thread after the data has been
 * handed on. startThrottling runs on the first write only. close and flush pass straight through.
 */
package com.welvolin.continuity.core.util;

import java.io.IOException;
import java.io.OutputStream;

public class ThrottledOutputStream extends OutputStream
{
	private OutputStream outputStream;
	private Throttler throttler;
	private boolean firstWrite = true;
	
	public ThrottledOutputStream(OutputStream outputStream, Throttler throttler)
	{
		if(outputStream == null)
		{
			throw new IllegalArgumentException("OutputStream [output] argument cannot be null");
		}
		
		if(throttler == null)
		{
			throw new IllegalArgumentException("Throttler [throttler] argument cannot be null");
		}
		
		this.outputStream = outputStream;
		this.throttler = throttler;
	}
	
	public void write(byte[] buffer, int offset, int length) throws IOException 
	{
		if(firstWrite)
		{
			firstWrite = false;
			throttler.startThrottling();
		}

		outputStream.write(buffer, offset, length);
		// Counting happens after the write, so a write that throws is not counted.
		throttler.incrementBytesProcessed(length);
		throttler.throttle();
	}

	public void write(byte[] buffer) throws IOException 
	{
		if(firstWrite)
		{
			firstWrite = false;
			throttler.startThrottling();
		}
		
		outputStream.write(buffer);
		// The whole buffer length is counted.
		throttler.incrementBytesProcessed(buffer.length);
		throttler.throttle();
	}
	
	public void write(int b) throws IOException
	{
		if(firstWrite)
		{
			firstWrite = false;
			throttler.startThrottling();
		}
		
		outputStream.write(b);
		// Single-byte writes throttle on every byte.
		throttler.incrementBytesProcessed(1);
	  	throttler.throttle();
	}	
	
	public void close() throws IOException 
	{
		outputStream.close();
	}
	
	public void flush() throws IOException 
	{
		outputStream.flush();
	}
}
