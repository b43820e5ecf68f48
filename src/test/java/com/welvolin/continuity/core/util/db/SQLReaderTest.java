/*
 * Checks that SQLReader splits script text, from a file or a string, into statements: comments and
 * empty statements are dropped, the lines of one statement are joined, and the result runs on an
 * in-memory Derby database.
 */
package com.welvolin.continuity.core.util.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SQLReaderTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void readsScriptFileIntoStatementsThatRun() throws Exception
	{
		File script = tmp.newFile("script.sql");
		Files.write(script.toPath(), "-- table\nCREATE TABLE R (ID INT,\n NAME VARCHAR(8));\nINSERT INTO R VALUES (1, 'a');\n"
				.getBytes(StandardCharsets.UTF_8));
		Connection connection = DerbyMemory.connect("sqlreader");
		try
		{
			Statement statement = connection.createStatement();
			for(String sql : new SQLReader(script))
				statement.execute(sql);
			assertEquals("[a]", SqlScriptExecutorTest.column(connection, "SELECT NAME FROM R"));
		}
		finally
		{
			connection.close();
		}
	}

	@Test
	public void dropsCommentsAndBlankStatementsAndJoinsLines()
	{
		List<String> statements = new ArrayList<String>();
		// Four comment styles appear here, the CRLF inside "B 2" is joined into one space, and "
		// ;" is an empty statement that yields nothing.
		for(String sql : new SQLReader("-- one\nA 1;\n# two\nB\r\n2;<!-- three -->C 3;// four\nD 4;\n ;\n"))
			statements.add(sql);
		assertEquals("[A 1, B 2, C 3, D 4]", statements.toString());
		try
		{
			// A null script text is refused up front with IllegalArgumentException.
			new SQLReader((String) null);
			fail();
		}
		catch(IllegalArgumentException expected)
		{
		}
	}

	@Test
	public void keepsEveryLineOfAStatementAroundAComment()
	{
		// Only the comment text goes; "NAME " keeps its trailing space and the line join adds
		// another, hence the two spaces before FROM.
		assertEquals("SELECT ID, NAME  FROM R", new SQLReader("SELECT ID,\nNAME -- both\nFROM R;").iterator().next());
	}
}
