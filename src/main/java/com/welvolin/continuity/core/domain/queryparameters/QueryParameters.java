/*
 * Contract for serializable filters that each build a Hibernate DetachedCriteria.
 */
package com.welvolin.continuity.core.domain.queryparameters;

import java.io.Serializable;

import org.hibernate.criterion.DetachedCriteria;

public interface QueryParameters extends Serializable{

    public DetachedCriteria getDetachedCriteria();

}
