/*
 * Checks the unit-by-unit display of a millisecond count and conversions between date units.
 */
package com.welvolin.continuity.core.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DateUnitTest
{
	@Test
	public void displaysMillisecondsInUnits()
	{
		// 1 week + 1 day + 2 hours + 1500 ms displays as "1 week 1 day 2 hours 1 second": the
		// leftover 500 ms is dropped, the zero minutes are skipped, and a count of 1 takes the
		// singular.
		long ms = DateUnit.WEEK.toMilliSeconds() + DateUnit.DAY.toMilliSeconds() + 2 * DateUnit.HOUR.toMilliSeconds() + 1500;
		assertEquals( "1 week 1 day 2 hours 1 second", DateUnit.millisecondCountToDisplay( ms ) );
		assertEquals( "3 minutes", DateUnit.millisecondCountToDisplay( 3 * 60000 ) );
		// Under a second the display still names a unit, "0 seconds", instead of returning an
		// empty string.
		assertEquals( "0 seconds", DateUnit.millisecondCountToDisplay( 999 ) );
	}

	@Test
	public void convertsBetweenUnits()
	{
		assertEquals( 14, DateUnit.DAY.convert( 2, DateUnit.WEEK ) );
		// 179 seconds is 2 minutes 59 seconds, and the conversion truncates to 2.
		assertEquals( 2, DateUnit.MINUTE.convert( 179, DateUnit.SECOND ) );
		assertEquals( 86400, DateUnit.DAY.toSeconds() );
	}
}
