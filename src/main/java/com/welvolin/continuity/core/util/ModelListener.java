/*
 * Callback a model invokes with itself when listeners must refresh.
 */
package com.welvolin.continuity.core.util;

/**
 * Interface ModelListener
 */
public interface ModelListener< M >
{
	public void modelChanged( M model );
}
