/*
 * Checks DBUtils' lookups of tables, columns and indexes against a real in-memory Derby table,
 * along with its SQL quoting and placeholder building.
 */
package com.welvolin.continuity.core.util.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Statement;

import org.junit.Test;

public class DBUtilsTest
{
	@Test
	public void findsTablesColumnsAndIndexes() throws Exception
	{
		// Derby creates the in-memory database named dbutils on connect; the finally block closes
		// the connection.
		Connection connection = DerbyMemory.connect("dbutils");
		try
		{
			Statement statement = connection.createStatement();
			// Unquoted names are stored in upper case, and with no user given Derby puts the table
			// in schema APP.
			statement.execute("CREATE TABLE T (ID INT GENERATED ALWAYS AS IDENTITY, NAME VARCHAR(12))");
			statement.execute("CREATE INDEX T_NAME ON T (NAME)");
			DatabaseMetaData metaData = connection.getMetaData();

			// The lookup finds APP.T from lower-case names, so it ignores case; schema SYS holds
			// no table T.
			assertTrue(DBUtils.exists(connection, "app", "t"));
			assertFalse(DBUtils.exists(connection, "SYS", "T"));
			assertTrue(DBUtils.doesTableExist(connection, "T"));
			// The metadata overload does not find lower-case "t", so unlike the connection
			// overload it matches case exactly.
			assertFalse(DBUtils.doesTableExist(metaData, "t"));
			assertTrue(DBUtils.listTables(connection).contains("T"));

			assertTrue(DBUtils.containsColumn(connection, "t", "name"));
			// The size argument must match the declared VARCHAR(12): 12 passes and 10 fails.
			assertTrue(DBUtils.containsColumn(metaData, "T", "NAME", 12));
			assertFalse(DBUtils.containsColumn(metaData, "T", "NAME", 10));
			// Derby gives an "AUTOINCREMENT: ..." default to GENERATED ALWAYS identities (BY DEFAULT ones read GENERATED_BY_DEFAULT)
			assertTrue(DBUtils.containsAutoIncrementColumn(connection, "T", "ID"));
			// NAME is a plain column with no identity, so it is not reported as auto-increment.
			assertFalse(DBUtils.containsAutoIncrementColumn(connection, "T", "NAME"));

			assertTrue(DBUtils.containsIndex(connection, "t", "t_name"));
			// Index names are matched without regard to case, and no index exists on ID, so T_ID
			// is not found.
			assertFalse(DBUtils.containsIndex(connection, "T", "T_ID"));
			// This metadata overload accepts a lower-case index name.
			assertTrue(DBUtils.doesIndexExist(metaData, "T", "t_name"));
		}
		finally
		{
			connection.close();
		}
	}

	@Test
	public void quotesStringsAndBuildsPlaceholders()
	{
		// Each single quote is doubled and the result is wrapped in quotes.
		assertEquals("'O''Brien''s'", DBUtils.format("O'Brien's"));
		assertEquals("?,?,?", DBUtils.buildPreparedStatementQuestionMarks(3));
		// The count is how many placeholders are joined by commas; 0 gives an empty string.
		assertEquals("", DBUtils.buildPreparedStatementQuestionMarks(0));
	}
}
