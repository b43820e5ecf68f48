/*
 * Wraps an input stream and, after each read, reports the bytes delivered to a Throttler and calls
 * throttle(), which may sleep to hold reading to a target rate. The first read of any kind calls
 * startThrottling once, so timing begins at first use rather than at construction. skip, mark,
 * reset, available and close pass straight through without counting, so skipped bytes are not
 * throttled.
 */
package com.welvolin.continuity.core.util;

import java.io.IOException;
import java.io.InputStream;

public class ThrottledInputStream extends InputStream
{
	private InputStream inputStream;
	private Throttler throttler;
	private boolean firstRead = true;

	public ThrottledInputStream(InputStream inputStream, Throttler throttler)
	{
		if(inputStream == null)
		{
			throw new IllegalArgumentException("InputStream [input] argument cannot be null, " +
					"Throttler throttler");
		}
		
		if(throttler == null)
		{
			throw new IllegalArgumentException("Throttler [throttler] argument cannot be null");
		}
		
		this.inputStream = inputStream;
		this.throttler = throttler;
	}
	
	public int read() throws IOException 
    {
	   int value;

	   if(firstRead)
	   {
		   throttler.startThrottling();
		   firstRead = false;
	   }

	   // End of stream (-1) is neither counted nor throttled in the single-byte form.
	   if((value = inputStream.read()) != -1)
	   {
		   throttler.incrementBytesProcessed(1);
		   throttler.throttle();
	   }

	   return value;
    }

    public int read(byte[] b, int off, int len) throws IOException 
    {
 	   int bytesRead;
 	   
 	   if(firstRead)
 	   {
 		   throttler.startThrottling();
 		   firstRead = false;
 	   }
 	   
 	   bytesRead = inputStream.read(b, off, len);
 	   // Unlike the single-byte form, throttle() runs even at end of stream or on a zero-byte
 	   // read; nothing is added, but a sleep can still occur if earlier bytes ran ahead of the
 	   // rate.
 	   if(bytesRead != -1)
 	   {
 		   throttler.incrementBytesProcessed(bytesRead);
 	   }
 	   throttler.throttle();
    	
 	   return bytesRead;
    }

    public int read(byte[] b) throws IOException 
    {
 	   int bytesRead;
 	   
 	   if(firstRead)
 	   {
 		   throttler.startThrottling();
 		   firstRead = false;
 	   }
 	   
 	   // Calls the wrapped read(byte[]) directly, with the same bookkeeping as the offset form.
 	   bytesRead = inputStream.read(b);
 	   if(bytesRead != -1)
 	   {
 		   throttler.incrementBytesProcessed(bytesRead);
 	   }
 	   throttler.throttle();
    	
 	   return bytesRead;
    }
    
    public synchronized void reset() throws IOException 
    {
 	   inputStream.reset();
    }	
    
    public long skip(long n) throws IOException
    {
 	   return inputStream.skip(n);
    }
    
    public int available() throws IOException
    {
 	   return inputStream.available();
    }
    
    public void close() throws IOException 
    {
 	   inputStream.close();
    }

    public synchronized void mark(int readlimit) 
    {
 	   inputStream.mark(readlimit);
    }
 
    public boolean markSupported() 
    {
 	   return inputStream.markSupported();
    }
}
