package com.welvolin.continuity.core.net.restore;

import com.welvolin.continuity.core.net.client.BrsClientListener;

/**
 * Stub implementation of {@link BrsClientListener}.
 * <p>Filter to allow subclasses to implement the interface and leave
 * uneeded methods out.
 */
public class BrsClientAdapter implements BrsClientListener
{

	/* (non-Javadoc)
	 * @see com.welvolin.continuity.core.net.client.BrsClientListener#connected()
	 */
	public void connected()
	{
	}

	/* (non-Javadoc)
	 * @see com.welvolin.continuity.core.net.client.BrsClientListener#connecting()
	 */
	public void connecting()
	{
	}

	/* (non-Javadoc)
	 * @see com.welvolin.continuity.core.net.client.BrsClientListener#resuming(long, byte[])
	 */
	public void resuming(long resume, byte[] salt)
	{
	}

}
