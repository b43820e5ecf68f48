/*
 * Turns the span between two millisecond times into localized words such as a count followed by a
 * unit name, keeping only the first few non-zero units from years down to seconds. The Apache
 * Commons Lang period formatter splits the span into six space-separated numbers, and appendWord
 * looks up each unit's singular or plural text through ViewUtil messages. The space and
 * conjunction text also come from messages, read once when the class loads. Chinese output gets no
 * spaces or conjunctions.
 */
package com.welvolin.continuity.core.util;

import com.welvolin.continuity.common.ViewUtil;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang.StringUtils;

public class DurationFormatUtils
{
	/**
	 * Space-separated tokens let the formatted period split into exactly six numbers that line up
	 * by index with types.
	 */
	private final static String initialFormat = "y M d H m s";
	private final static String[] types = { "year", "month", "day", "hour", "minute", "second" };
	private final static String SPACE = ViewUtil.getMessage( "durationFormat.space" );
	private final static String AND = ViewUtil.getMessage( "durationFormat.and" );

	public static String formatDuration( long startTime, long endTime, Locale locale )
	{
		// Shows at most two units.
		return formatDuration( startTime, endTime, 2, locale );
	}

	private static boolean isEnglish( Locale locale )
	{
		return locale.getLanguage().equals( Locale.ENGLISH.getLanguage() );
	}

	private static boolean isChinese( Locale locale )
	{
		return locale.getLanguage().equals( Locale.CHINESE.getLanguage() );
	}

	public static String formatDuration( long startTime, long endTime, int unitCount, Locale locale )
	{
		// A zero or negative span gives an empty string instead of a period.
		if( endTime <= startTime )
		{
			return "";
		}

		StringBuilder sb = new StringBuilder();
		boolean includeConjunction = false;
		int count = 0;
		String initialValue = org.apache.commons.lang.time.DurationFormatUtils.formatPeriod( startTime, endTime, initialFormat );
		String[] tokens = StringUtils.splitByWholeSeparator( initialValue, " " );
		int[] values = new int[ 6 ];
		for( int t = 0; t < 6; t++ )
		{
			values[ t ] = Integer.parseInt( tokens[ t ] );
		}

		for( int t = 0; t < 6; t++ )
		{
			if( values[ t ] > 0 )
			{
				// The flag is set only after a unit is written, so the conjunction lands between
				// shown units. Example: 1 day, 3 hours, 5 minutes with unitCount 2 gives 1, space,
				// day word, space, and-text, space, 3, space, hour word; minutes are dropped.
				if( !isChinese( locale ) && includeConjunction && count < unitCount )
				{
					sb.append( SPACE );
					sb.append( AND );
					sb.append( SPACE );
					includeConjunction = false;
				}
				// count grows for every non-zero unit, so once it reaches unitCount all later
				// units are skipped.
				if( count++ < unitCount )
				{
					sb.append( values[ t ] );
					if( !isChinese( locale ) )
					{
						sb.append( SPACE );
						includeConjunction = true;
					}
					appendWord( sb, values[ t ], types[ t ] );
				}
			}
		}
		return sb.toString();
	}

	public static String formatMinutes( int minutes, Locale locale )
	{
		StringBuilder sb = new StringBuilder();
		String initialValue = org.apache.commons.lang.time.DurationFormatUtils.formatDuration( TimeUnit.MINUTES.toMillis( minutes ), initialFormat );
		String[] tokens = StringUtils.splitByWholeSeparator( initialValue, " " );
		int[] values = new int[ 6 ];
		for( int t = 0; t < 6; t++ )
		{
			values[ t ] = Integer.parseInt( tokens[ t ] );
		}

		// The output is the whole minute total, so 90 gives 90 followed by the plural minute text
		// rather than hours and minutes.
		sb.append( minutes );
		if( isEnglish( locale ) )
		{
			sb.append( SPACE );
		}
		appendWord( sb, minutes, "minute" );
		return sb.toString();
	}

	private static void appendWord( StringBuilder sb, int value, String type )
	{
		// Only exactly 1 takes the singular text; 0 and all other values are plural.
		if( value != 1 )
		{
			sb.append( ViewUtil.getMessage( "durationFormat." + type + ".plural" ) );
		}
		else
		{
			sb.append( ViewUtil.getMessage( "durationFormat." + type + ".singular" ) );
		}
	}
}
