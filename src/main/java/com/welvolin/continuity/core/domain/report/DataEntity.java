/*
 * Serializable pairing of a name with a Class, compared and hashed by both values, either of which
 * may be null.
 */
package com.welvolin.continuity.core.domain.report;

import java.io.Serializable;

public class DataEntity implements Serializable{

	private String name;

	private Class entityClass;

	public DataEntity(String name, Class entityClass){
		this.name = name;
		this.entityClass = entityClass;
	}

	/**
	 * @return Returns the name.
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return Returns the entity class.
	 */
	public Class getEntityClass() {
		return entityClass;
	}

	@Override
	public boolean equals(Object obj) {
		// instanceof also rejects null and accepts subclasses.
		if (!(obj instanceof DataEntity)) {
			return false;
		}
		DataEntity other = (DataEntity) obj;
		return (name == null ? other.name == null : name.equals(other.name))
			&& (entityClass == null ? other.entityClass == null : entityClass.equals(other.entityClass));
	}

	@Override
	public int hashCode() {
		// Example: with name and entityClass both null, the result is 31 * (31 * 7 + 0) + 0 =
		// 6727.
		int hash = 7;
		hash = 31 * hash + (name == null ? 0 : name.hashCode());
		hash = 31 * hash + (entityClass == null ? 0 : entityClass.hashCode());
		return hash;
	}
}
