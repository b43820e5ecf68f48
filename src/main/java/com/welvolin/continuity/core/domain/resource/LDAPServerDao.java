/*
 * LDAPServer storage plus a domain-name lookup returning a list, since several servers may match
 * one domain.
 */
package com.welvolin.continuity.core.domain.resource;

import com.welvolin.continuity.core.domain.LDAPServer;
import com.welvolin.continuity.core.exceptions.stdexceptions.DaoException;

import java.util.List;

public interface LDAPServerDao extends Dao<LDAPServer> {
    List<LDAPServer> retrieveByDomainName(String domainName) throws DaoException;
}
