/*
 * Iterates a CachedRowSet through a DaoObjectFactory, calling nextPage and moving to its first row
 * when the current page runs out. The row set is never closed here.
 */
package com.welvolin.continuity.core.util.db;

import java.util.Iterator;

import javax.sql.rowset.CachedRowSet;

public class RowSetIterator<T> implements Iterator {
	protected DaoObjectFactory<T> factory = null;
	
	protected CachedRowSet rs = null;
	protected boolean eof = false;
	
	public RowSetIterator(DaoObjectFactory<T> factory, CachedRowSet rs) {
		this.factory = factory;
		this.rs = rs;

		eof = true;
		try{
			// A failure here leaves eof true, so the iterator reports no rows.
			if(rs.next())eof = false; else eof = true;
		}catch(Exception x){
			;
		}
	}

	public boolean hasNext() {
		return !eof;
	}

	public T next() {
		if(eof)return null;
		
		T object = factory.create(rs);

		try{
			if(!rs.next())
				eof = !(rs.nextPage() && rs.next());
		}catch(Exception x){
			eof = true;
		}

		return object;
	}

	public void remove() { ; }
}
