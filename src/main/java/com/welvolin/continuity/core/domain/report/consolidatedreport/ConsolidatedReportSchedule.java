package com.welvolin.continuity.core.domain.report.consolidatedreport;

import com.welvolin.continuity.core.domain.DomainObject;

/**
 * The stored schedule of the consolidated report; there is a single one.
 */
public class ConsolidatedReportSchedule extends DomainObject {

	/**
	 * Changing this value makes stored serialized schedules fail to deserialize.
	 */
	private static final long serialVersionUID = 2470153640412336725L;
}
