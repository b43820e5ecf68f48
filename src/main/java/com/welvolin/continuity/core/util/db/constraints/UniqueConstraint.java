/*
 * Renders a named UNIQUE clause over one or more columns, as a TableConstraint that TableSchema
 * appends to its CREATE TABLE statement.
 */
package com.welvolin.continuity.core.util.db.constraints;

import com.welvolin.continuity.core.util.db.Column;

/**
 * This class define the UNIQUE table constraint.
 */

public class UniqueConstraint extends TableConstraint
{
	private String		name;
	private Column[]	columns;

	/**
	 * Wraps the single column in a one-element array so both constructors share the same checks.
	 */
	public UniqueConstraint(final String name, final Column column)
	{
		this(name, new Column[]{column});
	}

	public UniqueConstraint(final String name, final Column[] columns)
	{
		if(name == null || name.trim().length() == 0)
			throw new IllegalArgumentException("Invalid table constraint");
		if(columns == null || columns.length < 1)
			throw new IllegalArgumentException("Invalid table constraint");

		this.name = name;
		this.columns = columns;
	}

	/**
	 * A constraint named uq_email over the column email gives "CONSTRAINT uq_email UNIQUE
	 * (email)"; several columns are joined by commas.
	 */
	public String toSQL()
	{
		StringBuilder sql = new StringBuilder();
		sql.append("CONSTRAINT ");
		sql.append(name);
		sql.append(" UNIQUE (");
		for(int i = 0; i < columns.length; i++)
		{
			sql.append(i == 0 ? "" : ",");
			sql.append(columns[i].name());
		}
		sql.append(")");

		return sql.toString();
	}
}
