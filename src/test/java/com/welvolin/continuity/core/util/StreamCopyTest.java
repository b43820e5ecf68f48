/*
 * Checks that StreamCopy moves all bytes from input to output in buffer-sized rounds and always
 * closes the output, that CountHook reports from whichever counting stream it holds, and that an
 * abort or a space handler saying no stops the copy with the matching exception.
 */
package com.welvolin.continuity.core.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.apache.commons.io.input.CountingInputStream;
import org.apache.commons.io.output.CountingOutputStream;
import org.junit.Test;

import com.welvolin.continuity.core.exceptions.stdexceptions.AvailableSpaceException;
import com.welvolin.continuity.core.exceptions.stdexceptions.ProcessAbortedException;
import com.welvolin.continuity.core.io.CountHook;

public class StreamCopyTest
{
	/**
	 * 2500 bytes needs three rounds with a 1000-byte buffer: 1000, 1000 and 500.
	 */
	private final byte[] data = new byte[ 2500 ];

	public StreamCopyTest()
	{
		// The fixed seed gives the same data on every run.
		new Random( 4 ).nextBytes( data );
	}

	/** An output stream that remembers being closed. */
	private static class Sink extends ByteArrayOutputStream
	{
		/**
		 * Set by close, so a test can check that StreamCopy closed the output.
		 */
		boolean closed;

		public void close()
		{
			closed = true;
		}
	}

	@Test
	public void copiesAStreamCountingTheBytes() throws Exception
	{
		CountHook hook = new CountHook();
		// A fresh hook reports 0 before any stream is set.
		assertEquals( 0, hook.getCount() );
		Sink sink = new Sink();
		CountingOutputStream out = new CountingOutputStream( sink );
		hook.setCountingOutputStream( out );

		// The copy closes the output itself, which the closed flag confirms.
		new StreamCopy( 1000 ).copy( new ByteArrayInputStream( data ), out );

		assertArrayEquals( data, sink.toByteArray() );
		assertTrue( sink.closed );
		assertEquals( 2500, hook.getCount() );

		// a counted input stream is the one reported
		hook.setCountingInputStream( new CountingInputStream( new ByteArrayInputStream( data ) ) );
		// Once an input stream is set the hook reports that stream's count, 0 because nothing has
		// been read from it, rather than the output's 2500.
		assertEquals( 0, hook.getCount() );
	}

	@Test
	public void abortStopsTheCopy() throws Exception
	{
		final StreamCopy copy = new StreamCopy( 1000 );
		Sink sink = new Sink();
		ByteArrayInputStream in = new ByteArrayInputStream( data )
		{
			public synchronized int read( byte[] b, int off, int len )
			{
				// The abort is raised on the read after the first 1000 bytes have been consumed.
				if( pos >= 1000 ) copy.abort();
				return super.read( b, off, len );
			}
		};
		try
		{
			copy.copy( in, sink );
			fail();
		}
		catch( ProcessAbortedException expected )
		{
		}
		// The second chunk is read but not written, so the abort is checked between reading and
		// writing: the sink keeps exactly 1000 bytes, is closed anyway, and the copy is no longer
		// running.
		assertEquals( 1000, sink.size() );
		assertTrue( sink.closed );
		assertFalse( copy.isRunning() );
	}

	@Test
	public void tooLittleSpaceStopsTheCopy() throws Exception
	{
		final List< Long > asked = new ArrayList< Long >();
		Sink sink = new Sink();
		StreamCopy copy = new StreamCopy( 1000, new AvailableSpaceHandler()
		{
			public boolean hasAvailableSpace( AvailableSpaceEvent event )
			{
				// The handler is asked with the bytes copied so far before each round and says no
				// once 2000 bytes are out.
				asked.add( event.getBytesCopied() );
				return event.getBytesCopied() < 2000;
			}
		} );
		try
		{
			copy.copy( new ByteArrayInputStream( data ), sink );
			fail();
		}
		catch( AvailableSpaceException expected )
		{
		}
		// Asked at 0, 1000 and 2000, the handler refuses at 2000, so the copy throws
		// AvailableSpaceException with 500 bytes never written, and the sink is still closed.
		assertEquals( Arrays.asList( 0L, 1000L, 2000L ), asked );
		assertEquals( 2000, sink.size() );
		assertTrue( sink.closed );
	}
}
