/*
 * Gives tests a Hibernate session factory over an in-memory Derby database and a transaction
 * template bound to that same factory. Daos from dao() share the factory, so their sessions join
 * whatever transaction inTransaction has opened. Each call to dao() makes a new dao. The schema is
 * created from the mapping when the factory is built.
 */
package com.welvolin.continuity.core.resource.hibernate;

import com.welvolin.continuity.core.util.db.DerbyMemory;

import java.util.Properties;

import org.hibernate.SessionFactory;
import org.hibernate.dialect.DerbyDialect;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.orm.hibernate3.HibernateTransactionManager;
import org.springframework.orm.hibernate3.LocalSessionFactoryBean;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallback;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * Hibernate on an in-memory Derby database with the test mapping hibernate/dao/mapping.hbm.xml, and a Spring
 * transaction template to run daos in as callers do.
 */
public class DerbyHibernate {
    /**
     * Like Callable, a unit of work that may throw checked exceptions, which inTransaction turns
     * into a rollback.
     */
    public interface Work<R> {
        R run() throws Exception;
    }

    private final SessionFactory sessionFactory;
    private final TransactionTemplate transactions;

    public DerbyHibernate(String database) throws Exception {
        DerbyMemory.boot();
        LocalSessionFactoryBean factory = new LocalSessionFactoryBean();
        factory.setDataSource(new DriverManagerDataSource(DerbyMemory.url(database)));
        factory.setMappingResources(new String[] { "hibernate/dao/mapping.hbm.xml" });
        Properties properties = new Properties();
        properties.setProperty("hibernate.dialect", DerbyDialect.class.getName());
        // create builds the tables from the mapping as the factory starts, so each instance begins
        // with an empty schema.
        properties.setProperty("hibernate.hbm2ddl.auto", "create");
        factory.setHibernateProperties(properties);
        // No Spring container calls afterPropertiesSet here, and that call is what builds the
        // session factory, so it must come before getObject.
        factory.afterPropertiesSet();
        sessionFactory = factory.getObject();
        transactions = new TransactionTemplate(new HibernateTransactionManager(sessionFactory));
    }

    public <T> HibernateDao<T> dao(Class<T> type) {
        HibernateDao<T> dao = new HibernateDao<T>(type);
        dao.setSessionFactory(sessionFactory);
        return dao;
    }

    /** Runs the work in a transaction; a failure rolls it back and comes out as the cause of an IllegalStateException. */
    public <R> R inTransaction(final Work<R> work) {
        return transactions.execute(new TransactionCallback<R>() {
            public R doInTransaction(TransactionStatus status) {
                try {
                    return work.run();
                } catch (Exception e) {
                    // TransactionCallback cannot throw checked exceptions, so every exception,
                    // runtime ones included, is wrapped; the unchecked wrapper makes the template
                    // roll back.
                    throw new IllegalStateException(e);
                }
            }
        });
    }
}
