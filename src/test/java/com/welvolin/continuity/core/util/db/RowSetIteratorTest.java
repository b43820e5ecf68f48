/*
 * Checks that RowSetIterator walks a CachedRowSet page by page through its whole result, mapping
 * each row with the NAMES mapper that ResultSetIteratorTest also uses, and that a row set never
 * populated yields nothing.
 */
package com.welvolin.continuity.core.util.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.sql.Connection;

import javax.sql.rowset.CachedRowSet;
import javax.sql.rowset.RowSetProvider;

import org.junit.Test;

public class RowSetIteratorTest
{
	@Test
	public void iteratesAcrossPagesOfACachedRowSet() throws Exception
	{
		Connection connection = ResultSetIteratorTest.table("rowsetiterator");
		try
		{
			CachedRowSet rows = RowSetProvider.newFactory().createCachedRowSet();
			// With two rows a page, the five rows arrive in pages of 2, 2 and 1, so the iterator
			// has to move across page ends to list them all.
			rows.setPageSize(2);
			rows.setCommand("SELECT ID, NAME FROM U ORDER BY ID");
			rows.execute(connection);
			RowSetIterator<String> iterator = new RowSetIterator<String>(ResultSetIteratorTest.NAMES, rows);
			assertEquals("[1:u1, 2:u2, 3:u3, 4:u4, 5:u5]", ResultSetIteratorTest.list(iterator).toString());
			// Once the rows run out, next returns null instead of throwing.
			assertNull(iterator.next());

			// a row set never populated has no pages
			assertEquals("[]", ResultSetIteratorTest.list(new RowSetIterator<String>(ResultSetIteratorTest.NAMES,
					RowSetProvider.newFactory().createCachedRowSet())).toString());
		}
		finally
		{
			connection.close();
		}
	}
}
