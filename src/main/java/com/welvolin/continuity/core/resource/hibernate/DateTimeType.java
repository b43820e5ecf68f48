package com.welvolin.continuity.core.resource.hibernate;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;

import org.hibernate.type.TimestampType;

/**
 * Returns values read as timestamps as plain java.util.Date instances, so that comparisons against other Date values
 * behave consistently regardless of the Timestamp subclass semantics.
 */
public class DateTimeType extends TimestampType {
    /**
     * Null stays null. A Timestamp becomes a Date holding its milliseconds, and any finer
     * nanosecond part is dropped.
     */
    @Override
    public Object get(final ResultSet rs, final String name) throws SQLException {
        Object timestamp = super.get(rs, name);
        if (timestamp != null) {
            return new Date(((Timestamp) timestamp).getTime());
        }
        return null;
    }
}
