/*
 * Checks that ResultSetIterator turns each row into an object through a factory, closes its JDBC
 * resources once the rows run out, and returns null for next() past the end.
 */
package com.welvolin.continuity.core.util.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;

public class ResultSetIteratorTest
{
	/**
	 * Turns the current row into "id:name", for example "4:u4"; a SQLException is rethrown as
	 * IllegalStateException.
	 */
	static final DaoObjectFactory<String> NAMES = rs -> {
		try
		{
			return rs.getInt(1) + ":" + rs.getString(2);
		}
		catch(SQLException e)
		{
			throw new IllegalStateException(e);
		}
	};

	/**
	 * Builds table U with rows 1 to 5 named u1 to u5; each test passes its own database name
	 * because a second CREATE TABLE U in the same database would fail.
	 */
	static Connection table(String database) throws SQLException
	{
		Connection connection = DerbyMemory.connect(database);
		Statement statement = connection.createStatement();
		statement.execute("CREATE TABLE U (ID INT, NAME VARCHAR(8))");
		for(int i = 1; i <= 5; i++)
			statement.execute("INSERT INTO U VALUES (" + i + ", 'u" + i + "')");
		return connection;
	}

	/**
	 * Drains the iterator into a list, casting each item to String.
	 */
	static List<String> list(Iterator<?> iterator)
	{
		List<String> objects = new ArrayList<String>();
		while(iterator.hasNext())
			objects.add((String) iterator.next());
		return objects;
	}

	@Test
	public void iteratesRowsIntoObjectsAndClosesAtTheEnd() throws Exception
	{
		Connection connection = table("resultsetiterator1");
		Statement statement = connection.createStatement();
		// This form also takes the connection; after the last row the iterator closes it, and
		// next() past the end then gives null rather than throwing.
		ResultSetIterator<String> iterator = new ResultSetIterator<String>(NAMES, connection, statement,
				statement.executeQuery("SELECT ID, NAME FROM U WHERE ID > 3 ORDER BY ID"));
		assertEquals("[4:u4, 5:u5]", list(iterator).toString());
		assertTrue(connection.isClosed());
		assertNull(iterator.next());
	}

	@Test
	public void emptyResultHasNothingAndClosesAtOnce() throws Exception
	{
		Connection connection = table("resultsetiterator2");
		try
		{
			Statement statement = connection.createStatement();
			// This form gets no connection; an empty result closes the statement as soon as
			// hasNext finds no row, while the connection stays open.
			ResultSetIterator<String> iterator = new ResultSetIterator<String>(NAMES, statement,
					statement.executeQuery("SELECT ID, NAME FROM U WHERE ID > 5"));
			assertFalse(iterator.hasNext());
			assertNull(iterator.next());
			assertTrue(statement.isClosed());
			// Closing an iterator that is already closed, and closing null, both pass without
			// error and leave the connection open.
			ResultSetIterator.close(iterator);
			ResultSetIterator.close(null);
			assertTrue(statement.isClosed());
			assertFalse(connection.isClosed());
		}
		finally
		{
			connection.close();
		}
	}
}
