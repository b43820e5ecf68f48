package com.welvolin.continuity.core.domain.resource;

import com.welvolin.continuity.core.exceptions.stdexceptions.DaoException;

import java.io.Serializable;
import java.util.List;

import org.hibernate.criterion.DetachedCriteria;

/** Mechanism used to retrieve and save resources from persistent storage. */
public interface Dao<T> {
    /** Retrieve resources matching criteria from storage. */
    List<T> retrieve(DetachedCriteria criteria) throws DaoException;

    List<T> retrieveAll() throws DaoException;

    T retrieveById(Serializable id) throws DaoException;

    /**
     * With an int argument, Java picks this overload over the Serializable one, because an exact
     * primitive match beats autoboxing.
     */
    T retrieveById(int id) throws DaoException;

    List<T> retrieveById(int[] ids) throws DaoException;

    List<T> retrieveByStatement(String stmt) throws DaoException;

    List<T> retrieveByStatement(String stmt, Object[] params) throws DaoException;

    List<T> retrieveByStatement(String stmt, Object[] params, int max) throws DaoException;

    List<T> retrieveBySQL(String sql, String[] cols, Class[] classes) throws DaoException;

    /**
     * All rows are returned if maxRows <= 0.
     * If maxRows > 0, only maxRows are returned.
     **/
    List<T> retrieveBySQL(String sql, String[] cols, Class[] classes, int maxRows) throws DaoException;

    /** Persist resource to storage. */
    T save(T resource) throws DaoException;

    /** Remove resource from storage. */
    void delete(T resource) throws DaoException;

    /**
     * Passing a bare null to delete does not compile, because it matches the T, array and List
     * overloads equally; cast it to choose one.
     */
    void delete(T[] resources) throws DaoException;

    void delete(List<T> resources) throws DaoException;

}
