/*
 * Runs SqlScriptExecutor against Derby in several ways: main with no arguments building its
 * shipped database behind a network server, and execute over a File or an InputStream with a
 * Connection or a DataSource. It also covers the errors for a missing script or connection. The
 * column helper here is shared with SQLReaderTest.
 */
package com.welvolin.continuity.core.util.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.sql.DataSource;

import org.apache.derby.drda.NetworkServerControl;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

public class SqlScriptExecutorTest
{
	/**
	 * Derby system property naming the folder in which the embedded engine creates databases that
	 * have relative names.
	 */
	private static final String HOME = "derby.system.home";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void mainRunsShippedScriptOnNetworkServer() throws Exception
	{
		// the engine boots again under the temporary home, so the database main creates lands there
		DerbyMemory.boot();
		// Shutting the engine down before the property changes is what lets the new home take
		// effect on the next boot.
		shutdownEngine();
		// Kept so the finally block can put the previous home back.
		String home = System.getProperty(HOME);
		System.setProperty(HOME, tmp.getRoot().getPath());
		try
		{
			SqlScriptExecutor.main(new String[0]);
			// The test reaches main's database through the network driver on port 1527, so main
			// has to leave that server running.
			Connection connection = DriverManager.getConnection("jdbc:derby://localhost:1527/c://derbyDB");
			try
			{
				assertEquals("[2.5]", column(connection, "SELECT VERSION FROM SCHEMA_VERSION"));
			}
			finally
			{
				connection.close();
			}
		}
		finally
		{
			// Teardown order matters: stop the network server, shut the engine down, restore the
			// home, then boot again under it for the other tests.
			new NetworkServerControl(InetAddress.getByName("localhost"), 1527).shutdown();
			shutdownEngine();
			DerbyMemory.restore(HOME, home);
			DerbyMemory.boot();
		}
		assertTrue(new File(tmp.getRoot(), "c:/derbyDB").isDirectory());
	}

	@Test
	public void executeRunsEachTerminatedStatementAndGoesOnAfterAFailure() throws Exception
	{
		File script = tmp.newFile("script.sql");
		// Neither the ';' in the comment line nor the one inside 'o;ne' may end a statement, and
		// the insert into MISSING fails.
		Files.write(script.toPath(), ("-- a comment; not run\n\nCREATE TABLE T (ID INT,\n NAME VARCHAR(8));\n"
				+ "INSERT INTO MISSING VALUES (1);\nINSERT INTO T VALUES (1, 'o;ne'); \nINSERT INTO T VALUES (2, 'two')\n")
				.getBytes(StandardCharsets.UTF_8));
		Connection connection = DerbyMemory.connect("sqlscript1");
		try
		{
			new SqlScriptExecutor(connection).execute(script);
			// the failed insert is skipped; the last one runs without its ';'
			assertEquals("[o;ne,two]", column(connection, "SELECT NAME FROM T ORDER BY ID"));
		}
		finally
		{
			connection.close();
		}
	}

	@Test
	public void executeTakesItsConnectionFromTheDataSource() throws Exception
	{
		DerbyMemory.boot();
		// A DriverManagerDataSource opens a new connection on every getConnection, so the check
		// below reads through a different connection than the one execute used.
		DataSource dataSource = new DriverManagerDataSource(DerbyMemory.url("sqlscript2"));
		new SqlScriptExecutor(dataSource).execute(new ByteArrayInputStream(
				"CREATE TABLE T (ID INT);\nINSERT INTO T VALUES (7);".getBytes(StandardCharsets.UTF_8)));
		Connection connection = dataSource.getConnection();
		try
		{
			assertEquals("[7]", column(connection, "SELECT ID FROM T"));
		}
		finally
		{
			connection.close();
		}
	}

	@Test
	public void executeFailsWithoutScriptOrConnection() throws Exception
	{
		try
		{
			// A null connection is rejected with IllegalArgumentException even though the script
			// file is missing as well.
			new SqlScriptExecutor((Connection) null).execute(new File(tmp.getRoot(), "missing.sql"));
			fail();
		}
		catch(IllegalArgumentException expected)
		{
		}
		try
		{
			// A null DataSource is only noticed when execute needs a connection, and it is
			// reported as a plain RuntimeException with its own message.
			new SqlScriptExecutor((DataSource) null).execute(new ByteArrayInputStream(new byte[0]));
			fail();
		}
		catch(RuntimeException expected)
		{
			assertFalse(expected instanceof IllegalArgumentException);
			assertTrue(expected.getMessage().startsWith("Unable to obtain a connection"));
		}
	}

	/**
	 * Joins the first column of every row with commas and no spaces, inside brackets; a query with
	 * no rows gives "[]".
	 */
	static String column(Connection connection, String query) throws SQLException
	{
		ResultSet rs = connection.createStatement().executeQuery(query);
		StringBuilder values = new StringBuilder();
		while(rs.next())
			values.append(values.length() == 0 ? "" : ",").append(rs.getString(1));
		rs.close();
		return "[" + values + "]";
	}

	private static void shutdownEngine()
	{
		try
		{
			// Derby signals a finished engine shutdown by throwing SQLException, so the empty
			// catch is the normal path.
			DriverManager.getConnection("jdbc:derby:;shutdown=true");
		}
		catch(SQLException down)
		{
		}
	}
}
