package com.welvolin.continuity.core.util;

import java.util.Timer;
import java.util.TimerTask;

public class Monitor extends Model< MonitorListener >
{
	private Timer timer;
	private long startTime;
	private boolean monitoring;
	private boolean showSpeedNTime;
	private double scale = 1.0;
	private long totalBytes;
	private long bytesProcessed;
	private long speed;
	private long estimatedTimeRemaining;
	private int percentage;

	/**
	 * Constructor Monitor
	 */
	public Monitor()
	{
		super();
	}

	/**
	 * Constructor Monitor
	 * 
	 * @param totalBytes A long argument ( must be greater than zero )
	 */
	public Monitor( long totalBytes )
	{
		super();
		// Must be positive. The no-arg constructor leaves it 0, and then any progress update meets
		// bytesProcessed >= totalBytes and stops monitoring.
		if( totalBytes <= 0 )
		{
			throw new IllegalArgumentException( "long [totalBytes] argument cannot be null" );
		}
		this.totalBytes = totalBytes;
	}

	/**
	 * Method startMonitoring.
	 */
	public void startMonitoring()
	{
		if( isMonitoring() )
		{
			// A cancelled Timer cannot be reused, so a restart cancels the old one and builds a
			// new one below.
			stopMonitoring();
		}
		monitoring = true;

		if( showSpeedNTime() )
		{
			// Daemon thread, so the timer does not keep the JVM alive; first tick after one
			// second, then every second.
			timer = new Timer( "Monitor", true );
			timer.schedule( new CalculateSpeed(), 1000, 1000 );
			startTime = System.currentTimeMillis();
		}
	}

	/**
	 * Method stopMonitoring.
	 */
	public void stopMonitoring()
	{
		if( isMonitoring() )
		{
			monitoring = false;
			if( timer != null )
			{
				timer.cancel();
			}
		}
	}

	/**
	 * Method setShowSpeedNTime.
	 * 
	 * @param showSpeedNTime The boolean showSpeedNTime
	 */
	public void setShowSpeedNTime( boolean showSpeedNTime )
	{
		this.showSpeedNTime = showSpeedNTime;
	}

	/**
	 * Method showSpeedNTime.
	 * 
	 * @return Returns a boolean
	 */
	public boolean showSpeedNTime()
	{
		return showSpeedNTime;
	}

	/**
	 * Method getBytesProcessed.
	 * 
	 * @return Returns a long
	 */
	public long getBytesProcessed()
	{
		return bytesProcessed;
	}

	/**
	 * Method incrementBytesProcessed.
	 * 
	 * @param bytesProcessed The long bytesProcessed
	 */
	public void incrementBytesProcessed( long bytesProcessed )
	{
		// Incoming counts are divided by scale: scale 2.0 and 1000 bytes adds 500. The sum is
		// truncated to long on each call, so with scale 2.0 an increment of 1 adds nothing.
		this.bytesProcessed += ( bytesProcessed / scale );
		calculatePercentage();
		// Reaching the total stops monitoring and cancels any timer; listeners were already told
		// by calculatePercentage.
		if( this.bytesProcessed >= totalBytes )
		{
			stopMonitoring();
		}
	}

	/**
	 * Method setBytesProcessed.
	 * 
	 * @param bytesProcessed The long bytesProcessed
	 */
	public void setBytesProcessed( long bytesProcessed )
	{
		this.bytesProcessed = ( long )( bytesProcessed / scale );
		calculatePercentage();
		if( this.bytesProcessed >= totalBytes )
		{
			stopMonitoring();
		}
	}

	/**
	 * Method getTotalBytes.
	 * 
	 * @return Returns a long
	 */
	public long getTotalBytes()
	{
		return totalBytes;
	}

	/**
	 * Method setTotalBytes.
	 * 
	 * @param totalBytes The long totalBytes
	 */
	public void setTotalBytes( long totalBytes )
	{
		this.totalBytes = totalBytes;
	}

	/**
	 * Method getEstimatedTimeRemaining.
	 * 
	 * @return Returns a long
	 */
	public long getEstimatedTimeRemaining()
	{
		return estimatedTimeRemaining;
	}

	/**
	 * Method getSpeed.
	 * 
	 * @return Returns a long
	 */
	public long getSpeed()
	{
		return speed;
	}

	/**
	 * Method getPercentage.
	 * 
	 * @return Returns a int
	 */
	public int getPercentage()
	{
		return percentage;
	}

	/**
	 * Method getScale.
	 * 
	 * @return Returns a double
	 */
	public double getScale()
	{
		return scale;
	}

	/**
	 * Method setScale.
	 * 
	 * @param scale The double scale
	 */
	public void setScale( double scale )
	{
		this.scale = scale;
	}

	/**
	 * Method isMonitoring.
	 * 
	 * @return Returns a boolean
	 */
	public boolean isMonitoring()
	{
		return monitoring;
	}

	private void calculatePercentage()
	{
		// Rounded up, so 1 of 1000 bytes shows 1 percent; values above 100 are possible when
		// processed exceeds total. Every update notifies all listeners on the caller's thread.
		percentage = ( int )Math.ceil( ( ( double )bytesProcessed / totalBytes ) * 100 );
		notifyModelListeners();
	}

	private class CalculateSpeed extends TimerTask
	{
		/**
		 * Method run.
		 */
		public void run()
		{
			// Average since start in whole seconds: 5000 bytes after 2.5 s counts as 2 s, giving
			// 2500 bytes per second. With 10000 total, the remaining time is 5000 / 2500 = 2
			// seconds.
			long timeTaken = ( System.currentTimeMillis() - startTime ) / 1000;
			// Zero divisors are replaced by 1, so with no bytes processed yet the remaining time
			// equals the remaining bytes.
			speed = bytesProcessed / ( timeTaken == 0 ? 1 : timeTaken );
			estimatedTimeRemaining = ( totalBytes - bytesProcessed ) / ( speed == 0 ? 1 : speed );
			// Values are still updated after stopping; only the notification is skipped.
			if( isMonitoring() )
			{
				notifyModelListeners();
			}
		}
	}
}
