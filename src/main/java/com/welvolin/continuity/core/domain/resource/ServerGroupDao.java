/*
 * ServerGroup storage shaped like ServerDao: one lookup by name returning a single group, and a
 * list of active groups.
 */
package com.welvolin.continuity.core.domain.resource;

import com.welvolin.continuity.core.domain.ServerGroup;
import com.welvolin.continuity.core.exceptions.stdexceptions.DaoException;

import java.util.List;

public interface ServerGroupDao extends Dao<ServerGroup> {

    ServerGroup retrieveByName(String name) throws DaoException;

    List<ServerGroup> retrieveActive() throws DaoException;

}
