/*
 * Null-tolerant close helpers that swallow any exception. They suit finally blocks where a close
 * failure must not replace the exception already in flight.
 */
package com.welvolin.continuity.core.util;

import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;

public class StreamUtils
{
	public static void close(InputStream stream)
	{
		try 
		{ 
			if(stream != null) stream.close(); 
		} 
		catch(Exception x) 
		{} 	
	}
	
	public static void close(OutputStream stream)
	{
		try 
		{ 
			if(stream != null) stream.close(); 
		} 
		catch(Exception x) 
		{}
	}
	
	public static void close(FileChannel channel)
	{
		try 
		{ 
			if(channel != null) channel.close(); 
		} 
		catch(Exception x) 
		{}
	}
}
