/*
 * Pairs a SQL statement with a set of DataEntity entries, each one a name bound to a class. The
 * array constructor zips parallel arrays of names and classes into that set. getEntityNames and
 * getEntityClasses turn the set back into parallel arrays.
 */
package com.welvolin.continuity.core.domain.report;

import com.welvolin.continuity.core.exceptions.rtexceptions.ValidationException;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class ReportDataDefinition implements Serializable{
	private static final long serialVersionUID = 5601359021059670787L;

	private String sql;

	private Set<DataEntity> entities;

	public ReportDataDefinition(){
		entities = new HashSet<DataEntity>();
	}

	/**
	 * Names are matched to classes by position, so both arrays must be non-null and of equal
	 * length. A null array raises a ValidationException, and a length mismatch raises a
	 * ReportException.
	 */
	public ReportDataDefinition(String sql, String[] entityNames, Class[] entityClasses) throws ReportException{

		int i=0;

		if(entityNames == null) {
			throw new ValidationException("EntityNames is null");
		}

		if(entityClasses == null) {
			throw new ValidationException("EntityClasses is null");
		}

		if(entityNames.length!=entityClasses.length){
			StringBuffer error = new StringBuffer();
			error.append("The number of entity names [")
				.append(entityNames.length)
				.append("] does not match the numebr of entityClasses [")
				.append(entityClasses.length)
				.append("]");

			throw new ReportException(error.toString());
		}

		this.sql = sql;

		entities = new HashSet<DataEntity>();

		for(Class clazz : entityClasses){

			// Entries go into a HashSet, so entities equal by DataEntity's own equality collapse
			// into one.
			entities.add(new DataEntity(entityNames[i++], clazz));
		}
	}

	public ReportDataDefinition(String sql, Set<DataEntity> entities){
		this.sql = sql;
		this.entities = entities;
	}

	/**
	 * @return Returns the sql.
	 */
	public String getSql() {
		return sql;
	}

	/**
	 * @param sql The sql to set.
	 */
	public void setSql(String sql) {
		this.sql = sql;
	}

	/**
	 * @return Returns the entities.
	 */
	public Set<DataEntity> getEntities() {
		return entities;
	}

	/**
	 * @param entities The entities to set.
	 */
	public void setEntities(Set<DataEntity> entities) {
		this.entities = entities;
	}

	/**
	 * Follows the set's iteration order. It lines up with getEntityClasses only if the set is not
	 * modified between the two calls.
	 */
	public String[] getEntityNames(){
		String[] values = new String[this.entities.size()];
		int i = 0;
		for(DataEntity entity: entities){
			values[i++] = entity.getName();
		}
		return values;
	}

	public Class[] getEntityClasses(){
		Class[] values = new Class[this.entities.size()];
		int i = 0;
		for(DataEntity entity: entities){
			values[i++] = entity.getEntityClass();
		}
		return values;
	}
}
