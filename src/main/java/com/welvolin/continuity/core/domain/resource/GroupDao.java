/*
 * Adds nothing beyond NamedAttributableObjectDao, so it stores NamedObject records retrievable by
 * name.
 */
package com.welvolin.continuity.core.domain.resource;

public interface GroupDao extends NamedAttributableObjectDao {
}
