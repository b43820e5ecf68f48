/*
 * Saves three consolidated reports, run on days 1, 2 and 3 of one month, into a Derby database
 * once for the class, then checks which of them the detached criteria from
 * ConsolidatedReportQueryParameters select when run-date bounds and ids are combined.
 */
package com.welvolin.continuity.core.domain.queryparameters;

import static org.junit.Assert.assertEquals;

import com.welvolin.continuity.core.domain.report.consolidatedreport.ConsolidatedReport;
import com.welvolin.continuity.core.resource.hibernate.DerbyHibernate;
import com.welvolin.continuity.core.resource.hibernate.HibernateDao;

import java.util.Set;
import java.util.TreeSet;

import org.junit.BeforeClass;
import org.junit.Test;

public class ConsolidatedReportQueryParametersTest {

	private static DerbyHibernate db;
	private static HibernateDao<ConsolidatedReport> reports;
	/**
	 * Generated ids of the first and third reports, used by forIds.
	 */
	private static long first;
	private static long third;

	@BeforeClass
	public static void saveReports() throws Exception {
		db = new DerbyHibernate("reportquery");
		reports = db.dao(ConsolidatedReport.class);
		first = save(1);
		save(2);
		third = save(3);
	}

	private static long save(int day) {
		return db.inTransaction(() -> reports.save(ConsolidatedReport.ran(2020, 2, day))).getId();
	}

	private static String find(ConsolidatedReportQueryParameters parameters) {
		Set<String> days = new TreeSet<String>();
		// %te gives the day of the month without a leading zero; the TreeSet sorts these as
		// strings, which matches numeric order only while every day is a single digit.
		for (ConsolidatedReport report : db.inTransaction(() -> reports.retrieve(parameters.getDetachedCriteria())))
			days.add(String.format("%te", report.getRunDate()));
		return days.toString();
	}

	@Test
	public void selectsReportsRunInARange() {
		// Both ends of the range are inclusive, so days 2 and 3 are both returned.
		assertEquals("[2, 3]", find(new ConsolidatedReportQueryParameters().fromRunDate(2020, 2, 2).toRunDate(2020, 2, 3)));
	}

	@Test
	public void combinesIdsAndEitherEndOfTheRange() {
		assertEquals("[1, 2, 3]", find(new ConsolidatedReportQueryParameters()));
		assertEquals("[1, 2]", find(new ConsolidatedReportQueryParameters().toRunDate(2020, 2, 2)));
		assertEquals("[1, 3]", find(new ConsolidatedReportQueryParameters().forIds(first, third)));
		// Ids and dates restrict together: of ids 1 and 3, only 3 is on or after day 2.
		assertEquals("[3]", find(new ConsolidatedReportQueryParameters().forIds(first, third).fromRunDate(2020, 2, 2)));
	}
}
