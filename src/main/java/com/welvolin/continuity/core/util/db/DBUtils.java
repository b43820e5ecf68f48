/*
 * Static JDBC helpers for schema checks and small schema changes. The close, rollback and
 * setAutoCommit methods ignore null and swallow every exception, so they can sit in finally or
 * catch blocks. Metadata lookups read the driver's DatabaseMetaData result sets, close them in
 * finally and wrap SQLException in RuntimeException. The column and index checks pass each
 * metadata row to a commons-collections Predicate, and each nested predicate class reads one named
 * column of the current row. addColumn and dropColumn run ALTER TABLE and commit at once, and
 * addColumnIfNecessary guards addColumn with a column-name check.
 */
package com.welvolin.continuity.core.util.db;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.functors.AllPredicate;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class DBUtils {
	/**
	 * Schema used by the two-argument exists; it is upper-cased like any schema passed in.
	 */
	private static final String DEFAULT_SCHEMA = "APP";

	private static final Logger logger = Logger.getLogger(DBUtils.class);

	/**
	 * Errors from close are dropped, so cleanup in a finally block cannot replace an exception
	 * already in flight.
	 */
	public static void close(Connection connection){
		try{
			if(connection!=null)connection.close();
		}catch(Exception x){
			;
		}
	}

	public static void close(Statement statement){
		try{
			if(statement!=null)statement.close();
		}catch(Exception x){
			;
		}
	}

	public static void close(ResultSet resultset){
		try{
			if(resultset!=null)resultset.close();
		}catch(Exception x){
			;
		}
	}

	/**
	 * Wraps the text in single quotes and doubles each quote inside: it's becomes 'it''s'. A null
	 * argument throws NullPointerException from replaceAll.
	 */
	public static String format(String string){
		StringBuilder sql = new StringBuilder("''");

		sql.insert(1,string.replaceAll("'","''"));

    return sql.toString();
	}

	public static boolean exists(Connection connection, String tablename){
		return exists(connection,DEFAULT_SCHEMA,tablename);
	}

	/**
	 * Schema and table name are upper-cased before the lookup, and any returned row counts as a
	 * match. Any failure, including a null name, becomes a RuntimeException.
	 */
	public static boolean exists(Connection connection, String schema, String tablename){
		ResultSet rs = null;
		try {
			DatabaseMetaData dbmd = connection.getMetaData();

			rs = dbmd.getTables(null, schema.toUpperCase(), tablename.toUpperCase(), null);

			return rs.next();
		}
		catch (Exception x) {
			throw new RuntimeException("Unable to get metadata for table", x);
		}
		finally{
			close(rs);
		}
	}
	
	public static void setAutoCommit(Connection connection, boolean autocommit){
		try{
			if(connection!=null)connection.setAutoCommit(autocommit);
		}catch(Exception x){
			;
		}
	}
	
	/**
	 * Null-safe and silent on failure, so it can run inside a catch block without hiding the
	 * original error.
	 */
	public static void rollback(Connection connection){
		try{
			if(connection!=null)connection.rollback();
		}catch(Exception x){
			;
		}
	}
	
	/**
	 * Builds comma-separated placeholders: a length of 3 gives "?,?,?", and 0 or a negative length
	 * gives an empty string.
	 */
	public static String buildPreparedStatementQuestionMarks(int length){
		StringBuffer strB = new StringBuffer("");
		for(int i =1; i<=length;i++)
			strB.append("?" + (i == length? "":","));
		return strB.toString();
	}
	
	/**
	 * True only when one metadata row has both the given column name and a default definition
	 * starting with AUTOINCREMENT, compared without regard to case.
	 */
	public static boolean containsAutoIncrementColumn(Connection connection, String table, String column) {
        return containsColumn(getMetaData(connection), table, allPredicate(
                new ColumnNameEqualsPredicate(column),
                new ColumnDefinitionStartsWithPredicate("AUTOINCREMENT")
        ));
    }

    public static boolean containsColumn(Connection connection, String table, String column) {
        return containsColumn(getMetaData(connection), table, column);
    }

    public static boolean containsColumn(DatabaseMetaData metaData, String table, String column) {
        return containsColumn(metaData, table, new ColumnNameEqualsPredicate(column));
    }

    /**
     * Needs the name and an exact COLUMN_SIZE, so a size of 255 fails against a column reported
     * with size 100.
     */
    public static boolean containsColumn(DatabaseMetaData metaData, String table,
                                         String columnName, int columnSize) {
        return containsColumn(metaData, table, allPredicate(
                new ColumnNameEqualsPredicate(columnName),
                new ColumnSizePredicate(columnSize)));
    }

    private static AllPredicate allPredicate(Predicate... predicates){return new AllPredicate(predicates);}

    /**
     * Scans every column row of the upper-cased table name and keeps reading after a match, so the
     * result is true if any row satisfies the predicate.
     */
    public static boolean containsColumn(DatabaseMetaData metaData, String table, Predicate predicate) {
        assert table != null;
        assert predicate != null;
        boolean containsColumn = false;
        ResultSet rs = null;
        try {
            rs = metaData.getColumns("%", null, table.toUpperCase(), "%");
            while (rs.next()) {
                if (predicate.evaluate(rs))
                    containsColumn = true;
            }
        } catch (SQLException ex) {
            throw new RuntimeException("Unable to get metadata for table", ex);
        } finally {
			close(rs);
        }
        return containsColumn;
    }

    public static boolean containsIndex(Connection connection, String table, String indexName) {
        return containsIndex(getMetaData(connection), table, indexName);
    }

    public static boolean containsIndex(DatabaseMetaData metaData, String table, String indexName) {
        return containsIndex(metaData, table, new IndexExistsPredicate(indexName));
    }

    /**
     * Same scan over getIndexInfo; unique=false asks for all indexes rather than only unique ones,
     * and approximate=false asks for exact statistics.
     */
    public static boolean containsIndex(DatabaseMetaData metaData, String table, Predicate predicate) {
        assert table != null;
        assert predicate != null;
        boolean containsIndex = false;
        ResultSet rs = null;
        try {
            rs = metaData.getIndexInfo("%", null, table.toUpperCase(), false, false);
            while (rs.next()) {
                if (predicate.evaluate(rs))
                    containsIndex = true;
            }
        } catch (SQLException ex) {
            throw new RuntimeException("Unable to get metadata for table", ex);
        } finally {
            close(rs);
        }
        return containsIndex;
    }

    /**
     * Turns the checked SQLException into a RuntimeException, so the Connection overloads need no
     * throws clause.
     */
    private static DatabaseMetaData getMetaData(Connection connection) {
        assert connection != null;
        try {
            return connection.getMetaData();
        } catch (SQLException e) {
            throw new RuntimeException("Unable to get metadata for table", e);
        }
    }
	
    /**
     * Runs ALTER TABLE table ADD COLUMN name type, then appends defaultValue verbatim, so it must
     * be a full clause. ("T", "C", "INT", "DEFAULT 0") runs ALTER TABLE T ADD COLUMN C INT DEFAULT
     * 0, and a blank value leaves only a trailing space. SQLException reaches the caller, and the
     * statement is closed either way.
     */
    public static void addColumn(String tableName, String columnName, String columnType, String defaultValue,
            Connection connection) throws SQLException {

        Statement statement = null;

        try {
            statement = connection.createStatement();
            String sql = String.format("ALTER TABLE %s ADD COLUMN %s %s %s", tableName, columnName, columnType,
                    (StringUtils.isNotBlank(defaultValue) ? defaultValue : ""));

            statement.execute(sql);
            // Committing here also commits any earlier uncommitted work on the same connection.
            connection.commit();

        } finally {
            close(statement);
        }
    }
	
    public static void addColumn(String tableName, String columnName, String columnType, Connection connection) throws SQLException {
        addColumn(tableName, columnName, columnType, null, connection);
    }
	
    /**
     * Same flow as addColumn: execute, commit, then close the statement; SQLException propagates.
     */
    public static void dropColumn(String tableName, String columnName, Connection connection) throws SQLException {
        Statement statement = null;
        try {
            statement = connection.createStatement();
            statement.execute("ALTER TABLE " + tableName + " DROP COLUMN " + columnName);
            connection.commit();
        } finally {
            close(statement);
        }
    }

    /**
     * Checks only the column name, so an existing column with another type or default is left as
     * it is.
     */
    public static void addColumnIfNecessary(String tableName, String columnName, String columnType, String defaultValue,
                                            Connection connection) throws SQLException {
        if (!containsColumn(connection, tableName, columnName))
            addColumn(tableName, columnName, columnType, defaultValue, connection);
    }
	
    public static void addColumnIfNecessary(String tableName, String columnName, String columnType, Connection connection) throws SQLException {
        addColumnIfNecessary(tableName, columnName, columnType, null, connection);
    }
    
    /**
     * Null in, null out; otherwise the result holds the same millisecond instant.
     */
    public static Timestamp getSQLTimeStamp(Date date) {
		if (date == null)
			return null;
		return new Timestamp(date.getTime());
	}
    
    /**
     * Unlike exists, passes the table name unchanged and no schema, so a match depends on how the
     * driver stores the name's case and can come from any schema.
     */
    public static boolean doesTableExist(DatabaseMetaData metaData, String table) {
        ResultSet rs = null;
        try {
            rs = metaData.getTables(null, null, table, null);
            return rs.next();
        } catch (SQLException e) {
            throw new RuntimeException("Unable to get metadata for table", e);
        } finally {
            close(rs);
        }
    }

    /**
     * Same lookup as the DatabaseMetaData overload, with the metadata taken from the connection.
     */
    public static boolean doesTableExist(Connection conn, String table) {
        ResultSet rs = null;
        try {
            rs = conn.getMetaData().getTables(null, null, table, null);
            return rs.next();
        } catch (SQLException e) {
            throw new RuntimeException("Unable to get metadata for table", e);
        } finally {
            close(rs);
        }
    }

    /**
     * Returns at the first index whose name matches without regard to case; the table name is used
     * as given.
     */
    public static boolean doesIndexExist(DatabaseMetaData metaData, String table, String index) {
        ResultSet rs = null;
        try {
            rs = metaData.getIndexInfo(null, null, table, false, false);
            while (rs.next()) {
                if (index.equalsIgnoreCase(rs.getString("INDEX_NAME"))) {
                    return true;
                }
            }
        } catch (SQLException e) {
            throw new RuntimeException("Unable to get metadata for table", e);
        } finally {
            close(rs);
        }
        return false;
    }
    
	/**
	 * Lists the names of every table type in all schemas, read from column 3 (TABLE_NAME) of
	 * getTables, in the driver's order.
	 */
	public static List<String> listTables(Connection conn) {
		ResultSet rs = null;
		try {
			rs = conn.getMetaData().getTables(null, null, "%", null);
			final List<String> allTables = new LinkedList<String>();
			// Collect the list..
			if (rs != null) {
				while (rs.next()) {
					allTables.add(rs.getString(3));
				}
			}
			return allTables;
		} catch (SQLException ex) {
			throw new RuntimeException("Unable to list tables using metadata info", ex);
		}finally{
			close(rs);
		}

	}
			
	/**
	 * Matches the COLUMN_NAME of the current row without regard to case; a read error is printed
	 * and treated as no match, as in the other predicates.
	 */
	private static class ColumnNameEqualsPredicate implements Predicate {
        private String name;

        public ColumnNameEqualsPredicate(String name) {
            assert name != null;
            this.name = name;
        }

        @Override
        public boolean evaluate(Object object) {
            ResultSet rs = (ResultSet) object;
            try {
                String value = rs.getString("COLUMN_NAME");
                return value != null && value.equalsIgnoreCase(name);
            } catch (SQLException e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    /**
     * Compares COLUMN_SIZE exactly; getInt yields 0 for SQL NULL, so a null size matches only a
     * columnSize of 0.
     */
    private static class ColumnSizePredicate implements Predicate {
        private final int columnSize;

        public ColumnSizePredicate(int columnSize) {
            this.columnSize = columnSize;
        }

        @Override
        public boolean evaluate(Object object) {
            ResultSet rs = (ResultSet) object;
            try {
                int value = rs.getInt("COLUMN_SIZE");
                return value == columnSize;
            } catch (SQLException e) {
                e.printStackTrace();
                return false;
            }
        }
    }
	
    /**
     * The prefix is upper-cased once here and each row's default is upper-cased per row, so case
     * is ignored; a column with no default never matches.
     */
    private static class ColumnDefinitionStartsWithPredicate implements Predicate {
        private final String prefix;

        public ColumnDefinitionStartsWithPredicate(String prefix) {
            assert prefix != null;
            this.prefix = prefix.toUpperCase();
        }

        @Override
        public boolean evaluate(Object object) {
            ResultSet rs = (ResultSet) object;
            try {
                String value = rs.getString("COLUMN_DEF");
                return value != null && value.toUpperCase().startsWith(prefix);
            } catch (SQLException e) {
                e.printStackTrace();
                return false;
            }
        }
    }
    
    /**
     * Rows with no INDEX_NAME never match.
     */
    private static class IndexExistsPredicate implements Predicate {

        private final String name;

        private IndexExistsPredicate(String name) {
            this.name = name;
        }

        @Override
        public boolean evaluate(Object object) {
            ResultSet rs = (ResultSet) object;
            try {
                String value = rs.getString("INDEX_NAME");
                return value != null && value.equalsIgnoreCase(name);
            } catch (SQLException e) {
                e.printStackTrace();
                return false;
            }
        }
    }  
}
