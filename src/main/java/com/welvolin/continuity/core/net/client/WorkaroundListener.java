package com.welvolin.continuity.core.net.client;

import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/*
 * Pretend the connection is connecting to cover for the passing of the maximum connecting delay
 */
public class WorkaroundListener implements BrsClientListener {
	private static final long INTERVAL = 100L;
	private static final long DELAY = 500L;
	/**
	 * Daemon timer so pending checks never keep the JVM alive.
	 */
	private static Timer timer = new Timer(true);
	// default to DELAY
	private static long delay = DELAY;
	private static List<WorkaroundListener> list = new Vector<WorkaroundListener>();
	static {
		// Polling every 100 ms means the substitute connecting report arrives 500 to about 600 ms
		// after construction.
		timer.schedule(new Timeout(), INTERVAL, INTERVAL);
	}
	private BrsClientListener listener;
	private long start;
	private boolean connecting = false;
	private boolean connected = false;

	public WorkaroundListener(BrsClientListener listener) {
		this.listener = listener;
		// mark the start time
		start = new Date().getTime();
		// Stays registered until cancel is called or the timer fires for it.
		list.add(this);
	}
	public void cancel() {
		list.remove(this);
	}
	private void timeout() {
		// the delay has passed, so report connecting
		connecting();
	}

	/**
	 * Synchronized so the timer thread and the request thread cannot both forward a connecting
	 * report.
	 */
	public synchronized void connecting() {
		// at most report this ONCE and NOT AFTER a connected
		if(!connecting && !connected) {
			if(listener != null) {
				listener.connecting();
			}
		}
		// only set connecting the first time
		connecting = true;
	}

	/**
	 * Always forwarded, even if repeated.
	 */
	public synchronized void connected() {
		if(listener != null) {
			listener.connected();
		}
		// set connected to cover for timeout arriving first STOPPING any CONNECTING reports
		connected = true;
	}

	public void resuming(long resume, byte[] digest) {
		if(listener != null) {
			listener.resuming(resume, digest);
		}
	}

	private static class Timeout extends TimerTask {
		public void run() {
			try {
				Iterator<WorkaroundListener> ix = list.iterator();
				long now = new Date().getTime();
				while(ix.hasNext()) {
					WorkaroundListener listener = ix.next();
					// has the connection taken longer than the delay
					if(now - listener.start > delay) {
						// Removed before reporting so the timer fires for each listener only once.
						ix.remove();
						listener.timeout();
					}
				}
			} catch (Exception x) {
				// Ignore
			}
		}
	}
}
