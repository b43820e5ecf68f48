/*
 * Picks the log files in one directory, without descending into subdirectories, that belong to the
 * last few days. A name with exactly one dot counts only if it ends in .log. Any other name is
 * judged by the text between its first and last dot, which must begin with one of the day strings
 * from getMatchingDays.
 */
package com.welvolin.continuity.core.admin;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.time.DateUtils;

public class LogsRetriever
{

	public File[] retrieveLogs(File logsDirectory, int numberOfDays)
	{
		List<String> matchingDaysList = getMatchingDays(numberOfDays);

		List<File> allFiles = new ArrayList<File>(FileUtils.listFiles(logsDirectory, null, false));

		List<File> result = new ArrayList<File>();
		for (File file : allFiles)
		{
			String fileName = file.getName();
			if (StringUtils.countMatches(fileName, ".") == 1)
			{
				if (fileName.endsWith(".log"))
				{
					result.add(file);
				}
			}
			else
			{
				// A name with no dot fails the check below. With two or more dots, as in
				// app.DAY.1.log, the middle text DAY.1 is compared.
				int firstPos = fileName.indexOf(".");
				int lastPos = fileName.lastIndexOf(".");
				if (firstPos != -1 && lastPos != -1)
				{
					if (lastPos > firstPos)
					{
						String day = fileName.substring(firstPos + 1, lastPos);
						for (final String possibleDay : matchingDaysList)
						{
							if (day.startsWith(possibleDay))
							{
								result.add(file);
							}
						}
					}
				}
			}
		}
		return result.toArray(new File[result.size()]);
	}

	private List<String> getMatchingDays(int numberOfDays)
	{
		Date today = new Date();
		// Starts |n|-1 days back, so the loop yields n consecutive yyyy-MM-dd strings ending with
		// today. For n of zero or less the loop never runs, and only single-dot .log files are
		// returned.
		Date startDate = DateUtils.addDays(today, (-Math.abs(numberOfDays)) + 1);

		List<String> matchingDays = new ArrayList<String>();
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		for (int i = 0; i < numberOfDays; i++)
		{
			String matchingDay = simpleDateFormat.format(startDate);
			matchingDays.add(matchingDay);
			startDate = DateUtils.addDays(startDate, 1);
		}
		return matchingDays;
	}
}
