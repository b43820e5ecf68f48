/*
 * Generic Dao typed to NamedObject records, adding a lookup by name that returns one record.
 */
package com.welvolin.continuity.core.domain.resource;

import com.welvolin.continuity.core.domain.NamedObject;
import com.welvolin.continuity.core.exceptions.stdexceptions.DaoException;

public interface NamedObjectDao extends Dao<NamedObject> {
    public NamedObject retrieveByName(String name) throws DaoException;
}
