/*
 * Paces a byte stream to a target rate in bytes per second, which wrapping streams report through
 * incrementBytesProcessed and throttle. A fixed-rate Throttler sleeps at once through a
 * proportional-integral controller on the timing error. A ratio Throttler first only measures the
 * achieved rate until more than threshold bytes have passed, then targets ratio times that
 * estimate. measure() can instead find the base rate up front by writing a temporary file.
 */
package com.welvolin.continuity.core.util;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

public class Throttler
{

    /**
     * Floor rate in bytes per second; the controller never targets less.
     */
    private static final long MINIMUM = 1024;

    /**
     * 200 MiB: the ratio-mode measuring phase ends once more than this has passed.
     */
    private static final long THRESHOLD = 200 * 1024 * 1024;

    /**
     * Proportional and integral gains applied to the timing error in milliseconds to size each
     * sleep.
     */
    private static final double KP = 0.75;

    private static final double KI = 0.10;

    /**
     * Defaults for measure(): a 1 MiB buffer, 100 MiB per sample and 4 samples.
     */
    private static final int MEASUREBUFFER = 1024 * 1024;

    private static final long MEASURESIZE = 100 * 1024 * 1024;

    private static final int SAMPLES = 4;

    private Long byteRate = null;

    private long bytesProcessed;

    private long startTime;

    private Double ratio = null;

    private boolean measuring = false;

    private Long baserate = null;

    /**
     * bytesProcessed and bytecount restart at each startThrottling, while totalBytes grows across
     * sessions until reset, so the threshold can span several streams.
     */
    private long bytecount = 0;

    private Long current = null;

    private long samples = 0;

    /**
     * average holds the rates of finished sessions, and estimate blends it with the current
     * session.
     */
    private long average = 0;

    private long estimate = 0;

    private long totalBytes = 0;

    private long threshold = THRESHOLD;

    private long setpoint = MINIMUM;

    private long integral = 0;

    private boolean disabled = false;


    public Throttler()
    {
        byteRate = new Long(MINIMUM);
    }


    public Throttler(long rate)
    {
        if (rate <= 0)
            throw new IllegalArgumentException("long [aByteRate] argument cannot be less than zero");

	// Rates below the floor are raised: Throttler(500) runs at 1024 B/s.
	byteRate = rate > MINIMUM ? rate : MINIMUM;
	setpoint = byteRate.longValue();
        measuring = false;
    }

    public Throttler(double ratio)
    {
	if (ratio <= 0.0)
	    throw new IllegalArgumentException("Throttle ratio cannot be less than zero");
	this.ratio = new Double(ratio);
        measuring = true;
    }


    public long getByteRate()
    {
        return byteRate == null ? MINIMUM : byteRate.longValue();
    }


    public void setByteRate(long rate)
    {
	// The comparison is strict, so 1024 and below are ignored and the previous rate stays.
	if (rate > MINIMUM) { byteRate = rate; setpoint = rate; }
    }


    public Double getRatio()
    {
        return ratio == null ? 0.0 : ratio.doubleValue();
    }


    public void setRatio(double ratio)
    {
        if (ratio > 0.0) this.ratio = ratio;
    }


    public long getEstimatedRate()
    {
	return baserate == null ? 0 : baserate.longValue();
    }


    public long getBytesProcessed()
    {
        return bytesProcessed;
    }


    public void setBytesProcessed(long bytesProcessed)
    {
        this.bytesProcessed = bytesProcessed;
	bytecount = bytesProcessed;
	totalBytes = bytesProcessed;
    }


    public long getThreshold()
    {
        return threshold;
    }


    public void setThreshold(long threshold)
    {
        if (threshold > 0) this.threshold = threshold;
    }

    public void reset()
    {
	// Acts only in ratio mode: it restarts measurement, so throttle() stops sleeping until the
	// threshold is crossed again.
	if (ratio != null)
	{
	    current = null;
	    samples = 0;
	    average = 0;
	    estimate = 0;
	    totalBytes = 0;
	    measuring = true;
	}
    }


    public void disable(boolean disable)
    {
	disabled = disable;
    }


    public void startThrottling()
    {
        startTime = System.currentTimeMillis();
        bytesProcessed = 0;
	bytecount = 0;
	// Folds the previous session's rate into the average before the counters clear. With average
	// 30, samples 1 and current 50, the result is (30*1+50)/2 = 40 and samples becomes 2; the left
	// operand uses the old sample count.
	if (current != null)
	    average = ((average * samples) + current) / ++samples;
    }

    public void incrementBytesProcessed(long amount)
    {
        bytesProcessed += amount;
        bytecount += amount;
        totalBytes += amount;
    }


    public void throttle()
    {
	if (measuring)
	{
	    long dt;

	    if ((dt = System.currentTimeMillis() - startTime) > 0)
	    {
		// Bytes per second for this session; this is skipped while no millisecond has elapsed,
		// which avoids a division by zero.
		current = (bytecount * 1000) / dt;
		estimate = ((average * samples) + current) / (samples + 1);
	    }

	    if (totalBytes > threshold)
	    {
		measuring = false;
		// From here on the stream is throttled; with ratio 0.5 and an estimate of 40000000 B/s,
		// the setpoint is 20000000.
		baserate = estimate;
		setpoint = (long)(ratio * baserate);
	    }

	}

	else
	{
	    long dt;
	    if (!disabled && (bytesProcessed > 0) && (dt = System.currentTimeMillis() - startTime) > 0)
	    {
		long rate = setpoint > MINIMUM ? setpoint : MINIMUM;
		// Example: at 1048576 B/s with 2 MiB processed after 1000 ms, expected is 2000, error is
		// 1000, and on a first call integral is 1000, giving a sleep of 750+100 = 850 ms.
		long expected = (1000 * bytesProcessed) / rate;
		long error = expected - dt;
		integral += error;
		long sleep = (long)((KP * error + (KI * integral)));
		// When the stream is behind schedule, the error is negative and lowers the integral, and
		// no sleep happens while the sum is 0 or less.
		if (sleep > 0)
		{
		    try { Thread.sleep(sleep); }
		    catch (InterruptedException x) {} // ignore
		}
	    }
	}
    }

    public boolean measure()
    {
	return measure(MEASUREBUFFER, MEASURESIZE, SAMPLES);
    }

    /**
     * Writes testsize bytes, samples times, to a temporary file in the working directory and
     * derives baserate. For example, 4 samples of 100 MiB taking 8000 ms in total give
     * 419430400*1000/8000 = 52428800 B/s. The counter rises in whole buffers, so it can pass
     * testsize.
     */
    public boolean measure(int buffersize, long testsize, int samples)
    {
        byte[] buffer = new byte[buffersize];
	Random random = new Random();
	File file = null;
	FileOutputStream stream = null;
	long dt = 0, total = 0;

	try
	{
	    random.nextBytes(buffer);
	    file = File.createTempFile("TST", ".TMP", new File("."));
	    file.deleteOnExit();

	    for(int i = 0; i < samples; i++)
	    {
		// A leftover file that cannot be deleted ends the measurement with false.
		if (file.exists() && !file.delete())
		    return false;
		stream = new FileOutputStream(file);

		long counter = 0, start, stop;
		start = System.currentTimeMillis();
		while(counter < testsize)
		{
		    stream.write(buffer);
		    stream.flush();
		    counter += buffer.length;
		}
		stop = System.currentTimeMillis();

		total += counter;
		dt += stop - start;

		stream.close();
	    }

	    // If the writes took no measurable time, this division throws and the catch returns false.
	    baserate = (total * 1000) / dt;
	    if (ratio != null) setpoint = (long)(ratio * baserate);
	    measuring = false;
	    return true;
	}
	catch(Exception x)
	{
	    // Fields are set only after the loop, so on failure baserate, setpoint and measuring keep
	    // their earlier values.
	    return false;
	}

	finally
	{
   	    StreamUtils.close(stream);
	    if (file != null) file.delete();
	}

    }

}
