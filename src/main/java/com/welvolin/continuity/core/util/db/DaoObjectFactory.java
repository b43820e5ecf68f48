/*
 * Builds one object from the current row of a result set.
 */
package com.welvolin.continuity.core.util.db;

import java.sql.ResultSet;

public interface DaoObjectFactory<T> {
	public T create(ResultSet rs);
}
