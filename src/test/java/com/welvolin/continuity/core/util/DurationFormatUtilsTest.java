/*
 * Checks that a duration between two millisecond times is spelled out in words by unit, with
 * plurals and conjunctions chosen by locale and a limit on how many units appear.
 */
package com.welvolin.continuity.core.util;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.Test;

public class DurationFormatUtilsTest
{
	/**
	 * Unit sizes in milliseconds, the scale that formatDuration takes its start and end times in.
	 */
	private static final long SECOND = 1000L;
	private static final long MINUTE = 60 * SECOND;
	private static final long HOUR = 60 * MINUTE;

	@Test
	public void formatsTheTwoLargestUnitsInWords()
	{
		// By default only two units appear, so the 3 seconds of 1 h 2 min 3 s are dropped.
		assertEquals( "1 hour and 2 minutes", DurationFormatUtils.formatDuration( 0, HOUR + 2 * MINUTE + 3 * SECOND, Locale.ENGLISH ) );
	}

	@Test
	public void unitCountPluralsConjunctionsAndChinese()
	{
		long end = 2 * HOUR + MINUTE + 3 * SECOND;
		// With a unit count of 3 all three units appear, joined by "and", and 1 minute is
		// singular.
		assertEquals( "2 hours and 1 minute and 3 seconds", DurationFormatUtils.formatDuration( 0, end, 3, Locale.ENGLISH ) );
		// The zero minutes use up no slot, so the seconds become the second shown unit.
		assertEquals( "2 hours and 3 seconds", DurationFormatUtils.formatDuration( 0, 2 * HOUR + 3 * SECOND, Locale.ENGLISH ) );
		// The Chinese locale joins the units with no spaces and no conjunction, still using the
		// English unit words.
		assertEquals( "2hours1minute", DurationFormatUtils.formatDuration( 0, end, Locale.CHINESE ) );
		// Equal start and end times give an empty string, not "0 seconds".
		assertEquals( "", DurationFormatUtils.formatDuration( 5, 5, Locale.ENGLISH ) );
	}

	@Test
	public void formatsMinutes()
	{
		assertEquals( "1 minute", DurationFormatUtils.formatMinutes( 1, Locale.ENGLISH ) );
		// German also drops the space between number and unit, giving "45minutes".
		assertEquals( "45minutes", DurationFormatUtils.formatMinutes( 45, Locale.GERMAN ) );
		assertEquals( "90 minutes", DurationFormatUtils.formatMinutes( 90, Locale.ENGLISH ) );
	}
}
