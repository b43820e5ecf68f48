/*
 * Checks that Monitor turns bytes processed out of a total into a percentage, tells its listeners
 * each time that changes, and that MonitorOutputStream passes writes through to the sink while
 * reporting them to the monitor.
 */
package com.welvolin.continuity.core.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class MonitorTest
{
	/**
	 * Listener that records each percentage it is told, so the whole sequence of updates can be
	 * compared afterwards.
	 */
	private static class Recorder implements MonitorListener
	{
		final List< Integer > percentages = new ArrayList< Integer >();

		public void modelChanged( Monitor model )
		{
			percentages.add( model.getPercentage() );
		}
	}

	@Test
	public void reportsProgressOfAStreamToListeners() throws Exception
	{
		// With a total of 100, each byte counts as one percent.
		Monitor monitor = new Monitor( 100 );
		Recorder recorder = new Recorder();
		monitor.addModelListener( recorder );
		// The same listener added twice still gives one entry per update in the expected list, so
		// a duplicate registration does not double notifications.
		monitor.addModelListener( recorder );

		byte[] data = new byte[ 100 ];
		Arrays.fill( data, ( byte )7 );
		ByteArrayOutputStream sink = new ByteArrayOutputStream();
		MonitorOutputStream out = new MonitorOutputStream( sink, monitor );
		// Writes of 30, 1, 68 and 1 bytes give running totals 30, 31, 99 and 100, each reported
		// once after the leading 0.
		out.write( Arrays.copyOf( data, 30 ) );
		assertTrue( monitor.isMonitoring() );
		out.write( 7 );
		out.write( data, 31, 68 );
		// At 99 of 100 bytes the monitor is still running; the last byte completes the total and
		// stops it.
		assertTrue( monitor.isMonitoring() );
		out.write( data, 99, 1 );
		out.close();

		assertArrayEquals( data, sink.toByteArray() );
		assertEquals( Arrays.asList( 0, 30, 31, 99, 100 ), recorder.percentages );
		assertEquals( 100, monitor.getBytesProcessed() );
		assertFalse( "all bytes written in parts stops monitoring", monitor.isMonitoring() );
	}

	@Test
	public void scalesBytesAndStopsNotifyingRemovedListeners()
	{
		Monitor monitor = new Monitor( 10 );
		Recorder recorder = new Recorder();
		monitor.addModelListener( recorder );
		// With scale 2, setting 5 bytes stores 5 / 2 = 2 by integer division, which is 20 percent
		// of the total 10.
		monitor.setScale( 2 );
		monitor.setBytesProcessed( 5 );
		assertEquals( 2, monitor.getBytesProcessed() );
		assertEquals( 20, monitor.getPercentage() );

		monitor.removeModelListener( recorder );
		// The increment is scaled too: 4 / 2 = 2 more makes 4 of 10, 40 percent, and the removed
		// listener hears nothing, so its list stays [0, 20].
		monitor.incrementBytesProcessed( 4 );
		assertEquals( 40, monitor.getPercentage() );
		assertEquals( Arrays.asList( 0, 20 ), recorder.percentages );
	}
}
