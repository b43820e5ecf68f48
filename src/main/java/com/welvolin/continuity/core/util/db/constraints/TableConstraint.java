/*
 * Base for table-level clauses whose toSQL text TableSchema appends after its column and key
 * definitions.
 */
package com.welvolin.continuity.core.util.db.constraints;

public abstract class TableConstraint
{
	public abstract String toSQL();
}
