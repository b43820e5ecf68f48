package com.welvolin.continuity.core.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Class Model
 */
public class Model< L extends ModelListener >
{
	/**
	 * Synchronized list; notification walks a copy, so listeners can add or remove listeners while
	 * being notified.
	 */
	private final List< L > listeners = Collections.synchronizedList( new ArrayList< L >() );

	/**
	 * Method addModelListener.
	 * 
	 * @param listener The L listener
	 */
	public void addModelListener( L listener )
	{
		// Duplicates by equals are ignored. A newly added listener is notified at once, so it sees
		// the current state.
		if( !listeners.contains( listener ) )
		{
			listeners.add( listener );
			notifyModelListener( listener );
		}
	}

	/**
	 * Method removeModelListener.
	 * 
	 * @param listener The L listener
	 */
	public void removeModelListener( L listener )
	{
		listeners.remove( listener );
	}

	/**
	 * Method notifyModelListeners.
	 */
	protected void notifyModelListeners()
	{
		// Copy so a listener that adds or removes listeners does not disturb this loop.
		for( L listener : new ArrayList< L >( listeners ) )
		{
			notifyModelListener( listener );
		}
	}

	/**
	 * Method notifyModelListener.
	 * 
	 * @param listener The L listener
	 */
	protected void notifyModelListener( L listener )
	{
		listener.modelChanged( this );
	}
}
