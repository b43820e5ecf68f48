/*
 * Checks which files LogsRetriever picks from a temporary folder: the current logs without a date
 * always, and dated logs only when their date falls inside the given number of days. Files are
 * created empty, so only their names matter, and results are compared as sorted sets so their
 * order is ignored.
 */
package com.welvolin.continuity.core.admin;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Set;
import java.util.TreeSet;

import org.apache.commons.lang.time.DateUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LogsRetrieverTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Formats today minus the given days as yyyy-MM-dd, the date form the dated log names carry.
     */
    private static String daysAgo(int days)
    {
        return new SimpleDateFormat("yyyy-MM-dd").format(DateUtils.addDays(new Date(), -days));
    }

    private Set<String> retrieve(int days)
    {
        Set<String> names = new TreeSet<String>();
        for (File file : new LogsRetriever().retrieveLogs(folder.getRoot(), days))
        {
            names.add(file.getName());
        }
        return names;
    }

    @Test
    public void picksTheCurrentLogsAndThoseOfTheLastDays() throws Exception
    {
        String[] names = { "server.log", "agent.log", "notes.txt", "README",
                "server." + daysAgo(0) + ".log", "server." + daysAgo(1) + "-23.log", "agent." + daysAgo(2) + ".log",
                "server." + daysAgo(3) + ".log", "server.old.log" };
        for (String name : names)
        {
            folder.newFile(name);
        }
        // A directory with a dated log name is expected to be left out.
        folder.newFolder("server." + daysAgo(0) + ".d");

        // With 2, today's and yesterday's dated logs are kept and the one from two days back is
        // not, so today counts as the first day; with 0 only the undated logs remain.
        assertEquals(new TreeSet<String>(Arrays.asList("agent.log", "server.log", "server." + daysAgo(0) + ".log",
                "server." + daysAgo(1) + "-23.log")), retrieve(2));
        assertEquals(new TreeSet<String>(Arrays.asList("agent.log", "server.log", "server." + daysAgo(0) + ".log")), retrieve(1));
        assertEquals(new TreeSet<String>(Arrays.asList("agent.log", "server.log")), retrieve(0));
    }
}
