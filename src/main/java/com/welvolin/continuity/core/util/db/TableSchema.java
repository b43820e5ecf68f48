/*
 * Holds a table name, its columns, optional primary-key and UNIQUE column lists and extra table
 * constraints. The constructor checks the name and requires every key column to be named among the
 * columns. createTableSQL then builds one CREATE TABLE statement from column definitions, the
 * PRIMARY KEY clause, the UNIQUE clause and each constraint's own SQL. The shorter constructors
 * chain down to the five-argument one, passing empty key arrays and a null constraint array.
 */
package com.welvolin.continuity.core.util.db;

import com.welvolin.continuity.core.util.db.constraints.TableConstraint;

/**
 * This class will define the database table schema.
 */
public class TableSchema
{
	/**
	 * A name must start with a letter, followed by any letters, digits or underscores: "orders"
	 * and "t_1" pass, while "1t" and "a-b" are rejected.
	 */
	private static final String							NAME					= "^[a-zA-Z]+[\\w_]*$";

	protected String									tablename;
	protected Column[]									columns;
	protected Column[]									primarykey				= new Column[0];
	private TableConstraint[]							constraints				= new TableConstraint[0];
	protected Column[]									unique					= new Column[0];

	public TableSchema(final String tablename, final Column[] columns)
	{
		this(tablename, columns, new Column[0]);
	}

	public TableSchema(final String tablename, final Column[] columns, final Column[] primarykey)
	{
		this(tablename, columns, primarykey, new Column[0]);
	}

	public TableSchema(final String tablename, final Column[] columns, final Column[] primarykey, final Column[] unique)
	{
		this(tablename, columns, primarykey, unique, null);
	}

	/**
	 * Unlike the other arrays, constraints is not checked and may be null; createTableSQL then
	 * adds no constraint clauses.
	 */
	public TableSchema(final String tablename, final Column[] columns, final Column[] primarykey, final Column[] unique, final TableConstraint[] constraints)
	{
		if(tablename == null || !tablename.matches(NAME))
			throw new IllegalArgumentException("Table name is either null,blank or contains invalid characters");
		if(columns == null)
			throw new IllegalArgumentException("Table column list in null or invalid");
		if(primarykey == null)
			throw new IllegalArgumentException("Table primary key definition is invalid");
		if(unique == null)
			throw new IllegalArgumentException("Table UNIQUE key definition is invalid");

		// Each key column is matched by a linear search that ignores case, so a key column "ID"
		// matches a column "id"; a key column with no match stops construction.
		for(Column column : primarykey)
		{
			int i;
			for(i = 0; i < columns.length && !column.name().equalsIgnoreCase(columns[i].name()); i++);
			if(i >= columns.length)
				throw new IllegalArgumentException("Table primary key definition is invalid");
		}

		for(Column column : unique)
		{
			int i;
			for(i = 0; i < columns.length && !column.name().equalsIgnoreCase(columns[i].name()); i++);
			if(i >= columns.length)
				throw new IllegalArgumentException("Table UNIQUE key definition is invalid");
		}

		// The arrays are stored as given, while the getters return clones, so callers cannot
		// reorder the stored arrays through them.
		this.tablename = tablename;
		this.columns = columns;
		this.primarykey = primarykey;
		this.unique = unique;
		this.constraints = constraints;
	}

	public String tablename()
	{
		return tablename;
	}

	public Column[] columns()
	{
		return columns.clone();
	}

	public Column[] primarykey()
	{
		return primarykey.clone();
	}

	public Column[] unique()
	{
		return unique.clone();
	}

	/**
	 * Columns add their toSQL(false) text, while key clauses use bare names; a table t with
	 * columns a and b and key a yields "CREATE TABLE t (" plus the text of a, a comma, the text of
	 * b, then ",PRIMARY KEY (a))".
	 */
	public String createTableSQL()
	{
		StringBuilder sql = new StringBuilder();
		sql.append("CREATE TABLE ");
		sql.append(tablename);
		sql.append(" (");
		for(int i = 0; i < columns.length; i++)
		{
			sql.append(i == 0 ? "" : ",");
			sql.append(columns[i].toSQL(false));
		}

		if(primarykey.length > 0)
		{
			sql.append(",PRIMARY KEY (");
			for(int i = 0; i < primarykey.length; i++)
			{
				sql.append(i == 0 ? "" : ",");
				sql.append(primarykey[i].name());
			}
			sql.append(")");
		}

		if(unique.length > 0)
		{
			sql.append(",UNIQUE (");
			for(int i = 0; i < unique.length; i++)
			{
				sql.append(i == 0 ? "" : ",");
				sql.append(unique[i].name());
			}
			sql.append(")");
		}

		// Each constraint clause is prefixed with a comma so that it follows the column and key
		// definitions inside the same parentheses.
		if(constraints != null)
		{
			for(TableConstraint constraint : constraints)
			{
				sql.append(",");
				sql.append(constraint.toSQL());
			}
		}

		sql.append(")");

		return sql.toString();
	}
}
