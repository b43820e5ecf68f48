/*
 * Server storage adding a single-result lookup by name and a list of servers marked active.
 */
package com.welvolin.continuity.core.domain.resource;

import com.welvolin.continuity.core.domain.Server;
import com.welvolin.continuity.core.exceptions.stdexceptions.DaoException;

import java.util.List;

public interface ServerDao extends Dao<Server> {

    Server retrieveByName(String name) throws DaoException;

    List<Server> retrieveActive() throws DaoException;

}
