/*
 * Adapts a JDBC result set to an Iterator, turning each row into an object through a
 * DaoObjectFactory. The cursor stays one row ahead: the constructor and each next call advance it.
 * When no row is left, the result set, statement and connection are closed and eof is set. A
 * caller that stops early must call close itself.
 */
package com.welvolin.continuity.core.util.db;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Iterator;

public class ResultSetIterator<T> implements Iterator<T> {
	protected DaoObjectFactory<T> factory = null;

  protected Connection connection = null;
  protected Statement statement = null;
  protected ResultSet rs = null;

  protected boolean eof = false;
	
	/**
	 * Null-safe close that swallows any failure.
	 */
	public static void close(ResultSetIterator ix){
		try{
			if(ix!=null)ix.close();
		}catch(Exception x){
			;
		}
	}

	public ResultSetIterator(DaoObjectFactory<T> factory, ResultSet rs) {
    this(factory,null,null,rs);
	}

	public ResultSetIterator(DaoObjectFactory<T> factory, Statement statement, ResultSet rs) {
    this(factory,null,statement,rs);
	}

	public ResultSetIterator(DaoObjectFactory<T> factory, Connection connection, Statement statement, ResultSet rs) {
		this.factory = factory;

    this.connection = connection;
    this.statement = statement;
		this.rs = rs;

		try{
			eof = !rs.next();
		}catch(Exception x){
			eof = true;
		}

		if(eof)
			close();
	}

	public boolean hasNext() {
		return !eof;
	}

	/**
	 * Returns null instead of throwing once the rows run out. The factory must read only the
	 * current row, because the cursor is moved here afterwards.
	 */
	public T next() {
		if(eof)return null;
		
		T object = factory.create(rs);

		try{
			eof = !rs.next();
		}catch(Exception x){
			eof = true;
		}

		if(eof)
			close();
		
		return object;
	}

	public void remove() { ; }

  public void close(){
    try{
			if(rs!=null)rs.close();
		}catch(Exception x){
			;
		}

    try{
			if(statement!=null)statement.close();
		}catch(Exception x){
			;
		}

    try{
			if(connection!=null)connection.close();
		}catch(Exception x){
			;
		}

    eof = true;
  }
}
