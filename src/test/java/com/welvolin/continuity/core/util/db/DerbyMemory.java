package com.welvolin.continuity.core.util.db;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.apache.derby.jdbc.EmbeddedDriver;

/**
 * In-memory embedded Derby for the database tests. The engine is booted with its log sent nowhere, so no derby.log
 * lands in the working folder.
 */
public final class DerbyMemory
{
	private static final String LOG = "derby.stream.error.field";

	private DerbyMemory()
	{
	}

	public static Connection connect(String database) throws SQLException
	{
		boot();
		return DriverManager.getConnection(url(database));
	}

	public static String url(String database)
	{
		// create=true makes the database on first use. It then stays in memory until the JVM
		// exits.
		return "jdbc:derby:memory:" + database + ";create=true";
	}

	/** Boots the engine if it is down (and registers its driver); the system property is restored afterwards. */
	public static void boot()
	{
		String old = System.getProperty(LOG);
		System.setProperty(LOG, "org.apache.commons.io.output.NullOutputStream.INSTANCE");
		try
		{
			// Constructing the driver boots the engine while the log property is set.
			new EmbeddedDriver();
		}
		finally
		{
			restore(LOG, old);
		}
	}

	public static void restore(String key, String value)
	{
		// System.setProperty throws on a null value, so a property that was unset is cleared
		// instead.
		if(value == null)
			System.clearProperty(key);
		else
			System.setProperty(key, value);
	}
}
