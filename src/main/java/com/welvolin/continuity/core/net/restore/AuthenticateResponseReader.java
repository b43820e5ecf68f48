/*
 * Fills a caller-supplied AccountStatus from an authentication response as StAX events arrive,
 * matching each element by its full path. Only three paths are read: the user account's size and
 * usage, the server's free space and the FP checkpoint; other elements are ignored.
 */
package com.welvolin.continuity.core.net.restore;

import com.welvolin.continuity.core.net.io.StaxReader;
import com.welvolin.continuity.core.net.shared.AccountStatus;
import com.welvolin.continuity.core.net.shared.CheckPoint;

import java.io.IOException;
import java.util.Map;

public class AuthenticateResponseReader extends StaxReader
{

	private AccountStatus status;

	/**
	 * Constructor.
	 * @param status The account status.
	 */
	public AuthenticateResponseReader(AccountStatus status)
	{
		// Rejecting null here lets startElement write fields without checks.
		if (status == null)
		{
			throw new IllegalArgumentException("Invalid account status");
		}
		this.status = status;
	}
	
	/* (non-Javadoc)
	 * @see com.welvolin.continuity.core.net.io.StaxReader#startElement(java.lang.String, java.lang.String, java.util.Map)
	 */
	@Override
	public void startElement(String path, String name, Map<String, String> attributes) throws IOException
	{
		try
		{
			if (path.equals("/authenticate/user/account"))
			{
				status.accountSize = Long.parseLong(attributes.get("size"));
				status.accountUsed = Long.parseLong(attributes.get("used"));
			}
			else if (path.equals("/authenticate/server/account"))
			{
				status.serverFreeSpace = Long.parseLong(attributes.get("free"));
			}
			else if (path.equals("/authenticate/checkpoints/FP"))
			{
				long ID = Long.parseLong(attributes.get("ID"));
				String timestamp = attributes.get("timestamp");
				String keyID = attributes.get("keyID");
				status.fpCheckPoint = new CheckPoint(ID, timestamp, keyID);
			}
		}
		catch (Exception x)
		{
			// A missing attribute makes parseLong throw NumberFormatException; that and any other
			// failure reach the parser as IOException, message only.
			throw new IOException(x.getMessage());
		}
	}

}
