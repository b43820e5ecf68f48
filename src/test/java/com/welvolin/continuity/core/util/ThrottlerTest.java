package com.welvolin.continuity.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.junit.Test;

public class ThrottlerTest
{
	/** Waits for the clock to move on, so the throttler sees time pass. */
	private static void tick()
	{
		long now = System.currentTimeMillis();
		// Spinning until the millisecond changes keeps the second write out of the first one's
		// millisecond, so elapsed time is never zero.
		while( System.currentTimeMillis() == now )
		{
			Thread.yield();
		}
	}

	/** Writes 2 KB in two parts and returns the milliseconds taken. */
	private static long write( Throttler throttler ) throws Exception
	{
		ByteArrayOutputStream sink = new ByteArrayOutputStream();
		OutputStream out = new ThrottledOutputStream( sink, throttler );
		long start = System.nanoTime();
		out.write( new byte[ 1024 ] );
		tick();
		out.write( new byte[ 1024 ], 0, 1024 );
		// Elapsed time is taken before close, so closing does not add to it.
		long elapsed = ( System.nanoTime() - start ) / 1000000;
		out.close();
		assertEquals( 2048, sink.size() );
		assertEquals( 2048, throttler.getBytesProcessed() );
		return elapsed;
	}

	@Test
	public void throttlesAStreamToAByteRate() throws Exception
	{
		// 2 KB at 10 KB/s should take 200 ms; the controller sleeps most of it
		long elapsed = write( new Throttler( 10 * 1024L ) );
		// Only 100 of the expected 200 ms are required, and the upper bound only catches a stall.
		assertTrue( "" + elapsed, elapsed >= 100 && elapsed < 5000 );
	}

	@Test
	public void newByteRateTakesEffect() throws Exception
	{
		Throttler throttler = new Throttler( 100 * 1024 * 1024L );
		// At 100 MB/s, 2 KB would pass almost at once, so 100 ms or more shows the new 10 KB/s
		// rate applies.
		throttler.setByteRate( 10 * 1024L );
		long elapsed = write( throttler );
		assertTrue( "" + elapsed, elapsed >= 100 && elapsed < 5000 );
	}

	@Test
	public void ratesAtOrBelowTheMinimumAreRaisedOrIgnored()
	{
		Throttler throttler = new Throttler( 10L );
		// A rate below the 1024 B/s minimum is raised to it by the constructor.
		assertEquals( 1024, throttler.getByteRate() );
		throttler.setByteRate( 5000 );
		// setByteRate ignores a rate at the minimum and keeps 5000.
		throttler.setByteRate( 1024 );
		assertEquals( 5000, throttler.getByteRate() );
	}

	@Test
	public void disabledThrottlerDoesNotSlowTheStream() throws Exception
	{
		// at the minimum 1 KB/s, 2 KB would take about 2 s
		Throttler throttler = new Throttler( 1024L );
		// With the throttler disabled, the rate must not apply at all.
		throttler.disable( true );
		long elapsed = write( throttler );
		assertTrue( "" + elapsed, elapsed < 1000 );
	}

	@Test
	public void ratioModeMeasuresTheRateUpToTheThreshold() throws Exception
	{
		Throttler throttler = new Throttler( 0.5 );
		// The rate is estimated only after 1500 bytes have passed, so after 1024 bytes the
		// estimate is still 0.
		throttler.setThreshold( 1500 );
		InputStream in = new ThrottledInputStream( new ByteArrayInputStream( new byte[ 2048 ] ), throttler );

		in.read( new byte[ 1024 ] );
		assertEquals( 0, throttler.getEstimatedRate() );
		tick();
		in.read( new byte[ 1024 ] );
		// 2 KB in at least 1 ms
		long rate = throttler.getEstimatedRate();
		// At least 1 ms has passed, so 2048 bytes give at most 2048 * 1000 bytes a second.
		assertTrue( "" + rate, rate > 0 && rate <= 2048 * 1000 );
		assertEquals( -1, in.read() );
	}

	@Test
	public void measuredRatioSetsTheRate() throws Exception
	{
		// a disk rate halved is far above the 1 KB/s minimum, at which 2 KB would take about 2 s
		Throttler throttler = new Throttler( 0.5 );
		assertTrue( throttler.measure( 1024 * 1024, 32 * 1024 * 1024, 1 ) );
		long elapsed = write( throttler );
		// Under a second for 2 KB means the rate set by measure is well above the 1 KB/s minimum.
		assertTrue( "" + elapsed, elapsed < 1000 );
	}
}
