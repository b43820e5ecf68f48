/*
 * Attribute storage through the inherited generic Dao retrieve, save and delete operations only.
 */
package com.welvolin.continuity.core.domain.resource;

import com.welvolin.continuity.core.domain.Attribute;

public interface AttributeDao extends Dao<Attribute> {
}
