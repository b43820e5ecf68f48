/*
 * Declares no methods over NamedObjectDao; GroupDao and UserDao both extend it.
 */
package com.welvolin.continuity.core.domain.resource;

public interface NamedAttributableObjectDao extends NamedObjectDao {
}
