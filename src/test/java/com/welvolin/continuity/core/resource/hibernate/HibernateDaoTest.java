/*
 * Exercises HibernateDao against the in-memory Derby database of DerbyHibernate. It covers saving,
 * updating and deleting, querying by criteria, HQL, SQL and ids, limiting results, and the
 * exceptions raised. The database and the event dao are made once for the class, and all events
 * are deleted before each test, so counts start from zero. Most calls run in their own
 * db.inTransaction, so an object saved in one is detached in the next.
 */
package com.welvolin.continuity.core.resource.hibernate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.welvolin.continuity.core.domain.event.RestoreSessionEvent;
import com.welvolin.continuity.core.domain.report.consolidatedreport.ConsolidatedReport;
import com.welvolin.continuity.core.exceptions.rtexceptions.ValidationException;
import com.welvolin.continuity.core.exceptions.stdexceptions.DaoException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.orm.hibernate3.HibernateCallback;
import org.springframework.orm.hibernate3.HibernateTemplate;

public class HibernateDaoTest {
    /**
     * ALIAS and CLASS are paired for retrieveBySQL: the alias e in {e.*} maps rows to
     * RestoreSessionEvent, and both arrays must have the same length, as reportsFailures shows.
     */
    private static final String[] ALIAS = { "e" };
    private static final Class[] CLASS = { RestoreSessionEvent.class };

    private static DerbyHibernate db;
    private static HibernateDao<RestoreSessionEvent> events;

    @BeforeClass
    public static void createDatabase() throws Exception {
        db = new DerbyHibernate("hibernatedao");
        events = db.dao(RestoreSessionEvent.class);
    }

    @Before
    public void deleteEvents() {
        // The database lives for the whole class, so rows left by the previous test are cleared by
        // deleting everything retrieveAll finds, in one transaction.
        db.inTransaction(() -> {
            events.delete(events.retrieveAll());
            return null;
        });
    }

    /**
     * Saves in its own transaction and returns what save returns, whose getId the tests use
     * afterwards.
     */
    private static RestoreSessionEvent save(int userId, String username) {
        RestoreSessionEvent event = new RestoreSessionEvent().started(2020, 1, 5, 10, 30);
        event.setUserId(userId);
        event.setUsername(username);
        return db.inTransaction(() -> events.save(event));
    }

    @Test
    public void savesQueriesAndDeletesObjectsInTransactions() {
        RestoreSessionEvent ann = save(1, "ann");
        save(2, "bob");
        db.inTransaction(() -> {
            assertEquals(2, events.retrieveAll().size());
            DetachedCriteria criteria = DetachedCriteria.forClass(RestoreSessionEvent.class).add(Restrictions.eq("userId", 2));
            assertEquals("bob", events.retrieve(criteria).get(0).getUsername());
            assertEquals("bob", events.retrieveByStatement("from RestoreSessionEvent e where e.userId = 2").get(0).getUsername());
            // Positional ? parameters are bound from the Object array in order.
            assertEquals(ann, events.retrieveByStatement("from RestoreSessionEvent e where e.username = ?", new Object[] { "ann" }).get(0));
            // The SQL names the table RESTORE_EVENT and the column USERID directly, so it follows
            // the mapping file, not the class's field names.
            assertEquals(ann, events.retrieveBySQL("select {e.*} from RESTORE_EVENT e where e.USERID = 1", ALIAS, CLASS).get(0));
            RestoreSessionEvent found = events.retrieveById(ann.getId());
            // DateTimeType reads the timestamp back as a plain Date
            assertEquals(Date.class, found.getStartTime().getClass());
            assertEquals(ann.getStartTime(), found.getStartTime());
            return null;
        });

        // ann is detached here; saving it again updates the stored row instead of inserting, which
        // the single row left after the delete confirms.
        ann.setUsername("anne");
        db.inTransaction(() -> events.save(ann));
        // retrieveById takes an Integer as well as an int.
        assertEquals("anne", db.inTransaction(() -> events.retrieveById(Integer.valueOf(ann.getId()))).getUsername());
        db.inTransaction(() -> {
            events.delete(ann);
            return null;
        });
        // A deleted id reads back as null rather than throwing.
        assertNull(db.inTransaction(() -> events.retrieveById(ann.getId())));
        assertEquals(1, db.inTransaction(() -> events.retrieveAll()).size());
    }

    @Test
    public void savesObjectsOutsideTheDomainHierarchyByTheirGetId() {
        HibernateDao<ConsolidatedReport> reports = db.dao(ConsolidatedReport.class);
        // ConsolidatedReport is not a RestoreSessionEvent, yet the second save updates the same
        // row: one report remains, with run time 0.
        ConsolidatedReport report = db.inTransaction(() -> reports.save(ConsolidatedReport.ran(2020, 2, 1)));
        report.setRunDate(new Date(0));
        db.inTransaction(() -> reports.save(report));
        List<ConsolidatedReport> stored = db.inTransaction(() -> reports.retrieveAll());
        assertEquals(1, stored.size());
        assertEquals(0, stored.get(0).getRunDate().getTime());
    }

    @Test
    public void retrievesByIdListAndLimitsResults() {
        int first = save(1, "a").getId();
        save(1, "b");
        int third = save(1, "c").getId();
        db.inTransaction(() -> {
            // The int[] overload returns one object per listed id, here the first and third of
            // three.
            assertEquals(2, events.retrieveById(new int[] { first, third }).size());
            assertEquals(1, events.retrieveBySQL("select {e.*} from RESTORE_EVENT e", ALIAS, CLASS, 1).size());
            assertEquals(1, events.retrieveByStatement("from RestoreSessionEvent e where e.userId = ?", new Object[] { 1 }, 1).size());
            // the limit is for that query alone
            assertEquals(3, events.retrieveAll().size());
            return null;
        });
    }

    @Test
    public void aLimitedQueryLeavesTheSharedTemplateAlone() {
        // Records the template's max results at each execution; HibernateTemplate uses 0 for no
        // limit.
        final List<Integer> sharedLimits = new ArrayList<Integer>();
        HibernateDao<RestoreSessionEvent> dao = db.dao(RestoreSessionEvent.class);
        // Only this dao gets the recording template; the saves below go through events, so the
        // single recorded execution is the limited query.
        dao.setHibernateTemplate(new HibernateTemplate(dao.getSessionFactory()) {
            @Override
            protected <R> R doExecute(HibernateCallback<R> action, boolean newSession, boolean nativeSession) {
                sharedLimits.add(getMaxResults()); // the limit another thread's query would get now
                return super.doExecute(action, newSession, nativeSession);
            }
        });
        save(1, "a");
        save(1, "b");
        assertEquals(1, db.inTransaction(() -> dao.retrieveByStatement("from RestoreSessionEvent e where e.userId = ?", new Object[] { 1 }, 1)).size());
        // The lone 0 shows the limit of 1 was applied to the query itself and never set on the
        // template.
        assertEquals(Collections.singletonList(0), sharedLimits);
    }

    @Test
    public void reportsFailures() throws Exception {
        try {
            // Outside any transaction, an unmapped class fails with a DaoException that carries
            // the underlying error as its cause.
            db.dao(String.class).retrieveAll();
            fail();
        } catch (DaoException expected) {
            assertTrue(expected.getCause().getMessage().contains("String is not mapped"));
        }
        try {
            // One alias against an empty class array is rejected with a DaoException whose own
            // message explains the mismatch.
            events.retrieveBySQL("select {e.*} from RESTORE_EVENT e", ALIAS, new Class[0]);
            fail();
        } catch (DaoException expected) {
            assertTrue(expected.getMessage().contains("does not match"));
        }
        try {
            // A null object fails with ValidationException, not DaoException.
            events.save(null);
            fail();
        } catch (ValidationException expected) {
        }
        // deleting an object that is not stored is no error
        RestoreSessionEvent unknown = new RestoreSessionEvent();
        unknown.setId(12345);
        db.inTransaction(() -> {
            events.delete(unknown);
            return null;
        });
    }
}
