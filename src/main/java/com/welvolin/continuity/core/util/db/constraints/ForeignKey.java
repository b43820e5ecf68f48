/*
 * Renders a FOREIGN KEY clause from the local key column names, the referenced table name and the
 * referenced column names, as a TableConstraint that TableSchema can append to its CREATE TABLE
 * statement.
 */
package com.welvolin.continuity.core.util.db.constraints;

import com.welvolin.continuity.core.util.db.Column;

/**
 * This class defines a FOREIGN KEY constraint
 */
public class ForeignKey extends TableConstraint
{
	private Column[]	localkey;
	private String		reference;
	private Column[]	foreignkey;

	public ForeignKey(final Column[] key, final String table, final Column[] foreignkey)
	{
		// All three parts must be present and non-empty; a table name made only of spaces counts
		// as empty.
		if(key == null || key.length < 1)
			throw new IllegalArgumentException("Invalid foreign key");
		if(table == null || table.trim().length() == 0)
			throw new IllegalArgumentException("Invalid foreign key");
		if(foreignkey == null || foreignkey.length < 1)
			throw new IllegalArgumentException("Invalid foreign key");

		this.localkey = key;
		this.reference = table;
		this.foreignkey = foreignkey;
	}

	/**
	 * Local key a,b referencing table p with columns x,y yields "FOREIGN KEY (a,b) REFERENCES p
	 * (x,y)".
	 */
	public String toSQL()
	{
		StringBuilder sql = new StringBuilder();
		sql.append("FOREIGN KEY (");

		for(int i = 0; i < localkey.length; i++)
		{
			sql.append(i == 0 ? "" : ",");
			sql.append(localkey[i].name());
		}
		sql.append(") REFERENCES ");
		sql.append(reference);
		sql.append(" (");

		for(int i = 0; i < foreignkey.length; i++)
		{
			sql.append(i == 0 ? "" : ",");
			sql.append(foreignkey[i].name());
		}
		sql.append(")");
		return sql.toString();
	}

}
