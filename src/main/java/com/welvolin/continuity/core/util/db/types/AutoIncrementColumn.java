/*
 * A Column given only a name, which passes its own class to the Column constructor as the second
 * argument.
 */
package com.welvolin.continuity.core.util.db.types;

import com.welvolin.continuity.core.util.db.Column;

public class AutoIncrementColumn extends Column
{
	public AutoIncrementColumn(final String name)
	{
		super(name, AutoIncrementColumn.class);
	}
}
