/*
 * Generic Hibernate data access object bound to one entity class, which is held in a mutable field
 * and used for id lookups, loads and generated HQL. Reads go through Spring's HibernateTemplate
 * with HQL text built from the class's simple name, with detached criteria, or with native SQL on
 * the session factory's current session. Failures caught in each method are rewrapped as
 * DaoException. Saving chooses between insert and merge by first looking the object's id up.
 * Deleting re-reads domain objects before removing them, and the bulk deletes call the single
 * delete for each element.
 */
package com.welvolin.continuity.core.resource.hibernate;

import com.welvolin.continuity.core.domain.DomainObject;
import com.welvolin.continuity.core.domain.Messages;
import com.welvolin.continuity.core.domain.resource.Dao;
import com.welvolin.continuity.core.domain.validator.NotNullValidator;
import com.welvolin.continuity.core.domain.validator.Validator;
import com.welvolin.continuity.core.exceptions.rtexceptions.ValidationException;
import com.welvolin.continuity.core.exceptions.stdexceptions.DaoException;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.SQLQuery;
import org.hibernate.Session;
import org.hibernate.criterion.DetachedCriteria;
import org.springframework.orm.hibernate3.HibernateCallback;
import org.springframework.orm.hibernate3.HibernateTemplate;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * A Data Access Object (Dao) implementation using Hibernate to persist and retrieve objects.
 * 
 * @param <T>
 *            The type of this Dao.
 */
public class HibernateDao<T> extends HibernateDaoSupport implements Dao<T> {
    /**
     * Entity class passed to Hibernate get and load and whose simple name is the HQL entity name;
     * raw Class, so no check ties it to T.
     */
    private Class clazz;
    
    public HibernateDao(String clazz) throws ClassNotFoundException {
        // Resolves the name with Class.forName, so an unknown class name surfaces as
        // ClassNotFoundException at construction.
        this(Class.forName(clazz));
    }
    
    public HibernateDao(Class clazz) {
        this.clazz = clazz;
    }
    
    public Class getHibernateClass() {
        return clazz;
    }
    
    public void setHibernateClass(Class clazz) {
        this.clazz = clazz;
    }
    
    /**
     * Generate a hibernate query string that will return all objects of this dao's type. This method will produce the following
     * output: from [hibernateClass.simpleName] t
     * 
     * @return An HQL string that can be sent to Hibernate to select all values of the given type.
     */
    public String getHQLSelectStatement() {
        return getHQLSelectStatement("t");
    }
    
    /**
     * Generate a hibernate query string that will return all objects of this dao's type. This method will produce the following
     * output: from [hibernateClass.simpleName] [objectAlias]
     * 
     * @param objectAlias
     *            The alias to give to the object being selected in the hibernate statement.
     * @return An HQL string that can be sent to Hibernate
     */
    public String getHQLSelectStatement(String objectAlias) {
        // The trailing space lets callers append a where clause directly; for an entity class
        // named User with alias t this yields "from User t ".
        return new StringBuffer("from ").append(clazz.getSimpleName()).append(" ").append(objectAlias).append(" ").toString();
    }
    
    /**
     * Returns the wrapped exception instead of throwing it, so callers must throw the result
     * themselves.
     */
    public DaoException handleException(String messageCode, Exception e) {
        /* Depending upon the exception of the parameter is a ValidationException use that Class in the logger */
        Log log = LogFactory.getLog(getClass());
        if (e instanceof ValidationException) {
            log = LogFactory.getLog(Validator.class);
        }
        // The message is the text for the message code, then " : ", then the cause's message, and
        // the same text becomes the DaoException message.
        String msg = Messages.getString(messageCode) + " : " + e.getMessage();
        // Validation failures are not logged at all; every other exception is logged at error
        // level with its stack trace before wrapping.
        if (!(e instanceof ValidationException)) {
            log.error(msg, e);
        }
        return new DaoException(msg, e);
    }
    
    /**
     * @see com.welvolin.continuity.core.domain.resource.Dao#retrieveAll()
     */
    @Override
    @SuppressWarnings("unchecked")
    public List<T> retrieveAll() throws DaoException {
        try {
            return getHibernateTemplate().find(getHQLSelectStatement());
        } catch (Throwable e) {
            throw new DaoException("Could not retrieve all values for " + clazz, e);
        }
    }
    
    /**
     * @see com.welvolin.continuity.core.domain.resource.Dao#retrieve(org.hibernate.criterion.DetachedCriteria)
     */
    @Override
    @SuppressWarnings("unchecked")
    public List<T> retrieve(DetachedCriteria criteria) throws DaoException {
        try {
            return getHibernateTemplate().findByCriteria(criteria);
        } catch (HibernateException e) {
            throw new DaoException("Error retrieving objects matching criteria", e);
        }
    }
    
    /**
     * @see com.welvolin.continuity.core.domain.resource.Dao#retrieveByStatement(java.lang.String)
     */
    @Override
    @SuppressWarnings("unchecked")
    public List<T> retrieveByStatement(String statement) throws DaoException {
        try {
            return getHibernateTemplate().find(statement);
        } catch (HibernateException e) {
            throw new DaoException("Error retrieving using statement " + statement, e);
        }
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public List<T> retrieveByStatement(String statement, Object[] params) throws DaoException {
        try {
            // Parameters are bound positionally to the placeholders of the HQL statement in array
            // order.
            return getHibernateTemplate().find(statement, params);
        } catch (HibernateException e) {
            throw new DaoException("Error retrieving using statement " + statement, e);
        }
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public List<T> retrieveByStatement(final String statement, final Object[] params, final int maxResults) throws DaoException {
        try {
            // the limit is set on this query alone: the template is shared by other threads
            return getHibernateTemplate().execute(new HibernateCallback<List<T>>() {
                public List<T> doInHibernate(Session session) throws HibernateException {
                    Query query = session.createQuery(statement);
                    // Parameters bind by zero-based position, and a null array simply binds
                    // nothing.
                    for (int i = 0; params != null && i < params.length; i++) {
                        query.setParameter(i, params[i]);
                    }
                    // A maxResults of zero or less means no limit is applied.
                    if (maxResults > 0) {
                        query.setMaxResults(maxResults);
                    }
                    return query.list();
                }
            });
        } catch (HibernateException e) {
            throw new DaoException("Error retrieving using statement " + statement, e);
        }
    }
    
    @Override
    public List<T> retrieveBySQL(String statement, String[] entityNames, Class[] entityClasses) throws DaoException {
        // Both arrays must be non-null and the same length before any session work starts, because
        // entity i is registered under name i.
        NotNullValidator.validate("entityNames", entityNames);
        NotNullValidator.validate("entityClasses", entityClasses);
        if (entityNames.length != entityClasses.length) {
            String error = new StringBuffer("The number of entity names [").append(entityNames.length).append(
                    "] does not match the numebr of entityClasses [").append(entityClasses.length).append("]").toString();
            throw new DaoException(error);
        }
        Session session = null;
        try {
            // Uses the session factory's current session rather than the template, so a session
            // must already be bound to the calling context.
            session = getHibernateTemplate().getSessionFactory().getCurrentSession();
            SQLQuery query = session.createSQLQuery(statement);
            int i = 0;
            // Each alias is paired with the class at the same index; for names {"u"} and classes
            // {User.class}, columns aliased u are mapped to User entities.
            for (String name : entityNames) {
                NotNullValidator.validate("entityName[" + i + "]", name);
                NotNullValidator.validate("entityClass[" + i + "]", entityClasses[i]);
                query.addEntity(name, entityClasses[i]);
                i++;
            }
            return query.list();
        } catch (HibernateException e) {
            throw new DaoException("Error retrieving using statement " + statement, e);
        }
    }
    
    @Override
    public List<T> retrieveBySQL(String statement, String[] entityNames, Class[] entityClasses, int maxResults) throws DaoException {
        NotNullValidator.validate("entityNames", entityNames);
        NotNullValidator.validate("entityClasses", entityClasses);
        if (entityNames.length != entityClasses.length) {
            String error = new StringBuffer("The number of entity names [").append(entityNames.length).append(
                    "] does not match the numebr of entityClasses [").append(entityClasses.length).append("]").toString();
            throw new DaoException(error);
        }
        Session session = null;
        try {
            session = getHibernateTemplate().getSessionFactory().getCurrentSession();
            SQLQuery query = session.createSQLQuery(statement);
            // The limit is passed through as given, with no check for zero or negative values as
            // in the HQL variant.
            query.setMaxResults(maxResults);
            int i = 0;
            for (String name : entityNames) {
                NotNullValidator.validate("entityName[" + i + "]", name);
                NotNullValidator.validate("entityClass[" + i + "]", entityClasses[i]);
                query.addEntity(name, entityClasses[i]);
                i++;
            }
            return query.list();
        } catch (HibernateException e) {
            throw new DaoException("Error retrieving using statement " + statement, e);
        }
    }
    
    /**
     * This method will retrieve an object by its Id.
     * 
     * @param id
     *            The id of the Entity
     * @return The entity instance, or null if the entity was not found.
     */
    @Override
    public T retrieveById(Serializable id) throws DaoException {
        try {
            // noinspection unchecked
            return (T) getHibernateTemplate().get(clazz, id);
        } catch (HibernateException e) {
            throw new DaoException("Could not retrieve group with id " + id, e);
        }
    }
    
    @Override
    public T retrieveById(int id) throws DaoException {
        try {
            // noinspection unchecked
            return (T) getHibernateTemplate().get(clazz, new Integer(id));
        } catch (HibernateException e) {
            throw new DaoException("Could not retrieve group with id " + id, e);
        }
    }
    
    @Override
    public List<T> retrieveById(int[] id) throws DaoException {
        // An empty array returns an empty list without querying, since "in ()" would not be valid
        // HQL.
        if (id.length == 0) {
            return new ArrayList<T>();
        }
        try {
            StringBuffer buf = new StringBuffer();
            // Ints need no quoting; ids {3, 7} build "from User t  where t.id in (3,7)". The query
            // has no order by clause, so results need not follow the array order, and a repeated
            // id still matches its row only once.
            for (int i : id) {
                if (buf.length()>0) {
                    buf.append(",");
                }
                buf.append(i);
            }
            String query = getHQLSelectStatement("t") + " where t.id in (" + buf.toString() + ")";
            // noinspection unchecked
            return getHibernateTemplate().find(query);
        } catch (HibernateException e) {
            throw new DaoException("Could not retrieve group with id " + id, e);
        }
    }    

    
    /**
     * @see com.welvolin.continuity.core.domain.resource.Dao#save(java.lang.Object)
     */
    @Override
    @SuppressWarnings("unchecked")
    public T save(T object) throws DaoException {
        NotNullValidator.validate("object", object);
        HibernateTemplate template = null;
        try {
            template = getHibernateTemplate();
            Serializable id = null;
            // Domain objects use a negative id to mark a new instance that has never been stored.
            if (object instanceof DomainObject) {
                DomainObject value = (DomainObject) object;
                if (value.getId() < 0) {
                    id = template.save(value);
                } else {
                    // A non-negative id that is missing from the store is inserted; for example id
                    // 42 with no row is saved, while an existing row 42 is merged.
                    if (null == template.get(clazz, new Integer(value.getId()))) {
                        id = template.save(value);
                    } else {
                        // merge copies the argument's state onto the persistent instance and
                        // leaves the argument detached, so the id comes from the object rather
                        // than from merge.
                        template.merge(value);
                        id = new Integer(value.getId());
                    }
                }
            } else {
                // Other types must expose a public no-argument getId; without it
                // NoSuchMethodException is reported as its own DaoException.
                Method getIdMethod = object.getClass().getMethod("getId");
                Object value = getIdMethod.invoke(object);
                // A null or non-Serializable id falls through to a plain save.
                if (value instanceof Serializable) {
                    id = (Serializable) value;
                    if (null == template.get(clazz, id)) {
                        id = template.save(object);
                    } else {
                        template.merge(object);
                    }
                } else {
                    id = template.save(object);
                }
            }
            // Returns the instance loaded by id, which may be a proxy, rather than the argument
            // itself.
            return (T) template.load(clazz, id);
        } catch (HibernateException e) {
            throw new DaoException("Unable to save object " + object + ", rolling back", e);
        } catch (NoSuchMethodException e) {
            throw new DaoException("Unable to save object " + object + " because there is no getId() method, rolling back", e);
        } catch (Exception e) {
            throw new DaoException("Unable to save object " + object + ", rolling back", e);
        }
    }
    
    @Override
    public void delete(T object) throws DaoException {
        NotNullValidator.validate("object", object);
        HibernateTemplate template = null;
        try {
            template = getHibernateTemplate();
            if (object instanceof DomainObject) {
                // Re-reads by the object's runtime class and id so that the delete acts on the
                // persistent instance; if no row exists, nothing happens and no error is raised.
                DomainObject value = (DomainObject) template.get(object.getClass(), ((DomainObject) object).getId());
                if (value != null) {
                    template.delete(value);
                }
            } else {
                // Non-domain objects are handed straight to the template's delete.
                template.delete(object);
            }
        } catch (Throwable e) {
            throw new DaoException("Unable to delete object, rolling back", e);
        }
    }
    
    @Override
    public void delete(T[] objects) throws DaoException {
        NotNullValidator.validate("objects", objects);
        // Each element is deleted separately; the first failure stops the loop after earlier
        // elements have already been passed to delete.
        for (T t : objects) {
            delete(t);
        }
    }
    
    @Override
    public void delete(List<T> objects) throws DaoException {
        NotNullValidator.validate("objects", objects);
        // Same order and failure behaviour as the array form, and a null element fails the
        // not-null validation inside delete.
        for (T t : objects) {
            delete(t);
        }
    }
}
