/*
 * Saves four restore events, each with a user id and a start time, into a Derby database once per
 * class, then checks which ones the criteria from EventQueryParameters select by start-time bounds
 * and user ids. Results are reduced to the sorted user names.
 */
package com.welvolin.continuity.core.domain.queryparameters;

import static org.junit.Assert.assertEquals;

import com.welvolin.continuity.core.domain.DateRange;
import com.welvolin.continuity.core.domain.User;
import com.welvolin.continuity.core.domain.event.RestoreSessionEvent;
import com.welvolin.continuity.core.resource.hibernate.DerbyHibernate;
import com.welvolin.continuity.core.resource.hibernate.HibernateDao;

import java.util.Set;
import java.util.TreeSet;

import org.junit.BeforeClass;
import org.junit.Test;

public class EventQueryParametersTest {

	private static DerbyHibernate db;
	private static HibernateDao<RestoreSessionEvent> events;

	@BeforeClass
	public static void saveEvents() throws Exception {
		db = new DerbyHibernate("eventquery");
		events = db.dao(RestoreSessionEvent.class);
		// Events a to d start at day 5 00:00 for user 1, day 6 12:00 for user 2, day 6 13:00 for
		// user 3, and day 7 00:00 for user 1.
		save("a", 1, 5, 0);
		save("b", 2, 6, 12);
		save("c", 3, 6, 13);
		save("d", 1, 7, 0);
	}

	private static void save(String name, int userId, int day, int hour) {
		RestoreSessionEvent event = new RestoreSessionEvent().started(2020, 1, day, hour, 0);
		event.setUsername(name);
		event.setUserId(userId);
		db.inTransaction(() -> events.save(event));
	}

	private static String find(EventQueryParameters parameters) {
		Set<String> names = new TreeSet<String>();
		for (RestoreSessionEvent event : db.inTransaction(() -> events.retrieve(parameters.getDetachedCriteria())))
			names.add(event.getUsername());
		return names.toString();
	}

	@Test
	public void selectsEventsOfUsersStartedInARange() {
		// d starts exactly at the exclusive upper bound and c belongs to user 3, leaving a and b.
		assertEquals("[a, b]", find(new EventQueryParameters(RestoreSessionEvent.class).ge(2020, 1, 5).lt(2020, 1, 7).users(1, 2)));
	}

	@Test
	public void honoursTheInclusionOfEachEnd() {
		assertEquals("[a, b, c]", find(new EventQueryParameters(RestoreSessionEvent.class).ge(2020, 1, 5).lt(2020, 1, 7)));
		// Date-only bounds mean midnight: gt excludes a at day 5 00:00, and le includes d at day 7
		// 00:00.
		assertEquals("[b, c, d]", find(new EventQueryParameters(RestoreSessionEvent.class, new DateRange().gt(2020, 1, 5).le(2020, 1, 7))));
		// c starts exactly at 13:00, so lt excludes it.
		assertEquals("[a, b]", find(new EventQueryParameters(RestoreSessionEvent.class).lt(2020, 1, 6, 13, 0)));
	}

	@Test
	public void restrictsUsersOnlyWhenSomeAreGiven() {
		// The null entry is skipped, and user 3 selects only c.
		assertEquals("[c]", find(new EventQueryParameters(RestoreSessionEvent.class).users(new User(3), null)));
		// An empty or null user list adds no user restriction instead of matching nothing.
		assertEquals("[a, b, c, d]", find(new EventQueryParameters(RestoreSessionEvent.class).users(new int[0])));
		assertEquals("[a, b, c, d]", find(new EventQueryParameters(RestoreSessionEvent.class).users((User[]) null)));
	}
}
