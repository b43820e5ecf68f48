/*
 * Checks the display fields UserHostProperties reads from a User: name, group, formatted times,
 * addresses and access points. It also checks the error raised for a user with no group. The last
 * test shows that UserErrorInfo equality depends on the user id and the class, not on name or
 * cause.
 */
package com.welvolin.continuity.core.user;

import static org.junit.Assert.*;

import com.welvolin.continuity.core.domain.Group;
import com.welvolin.continuity.core.domain.User;

import java.util.Arrays;
import java.util.Calendar;

import org.junit.Test;

public class UserHostPropertiesTest
{
    private static User dave()
    {
        // The group's display name, not its cn, is what getGroupName reports.
        Group group = new Group(2, "cn=eng");
        group.setDisplayName("Engineering");
        return new User(5, "cn=dave").authentication("dave", "pw").memberOf(group);
    }

    @Test
    public void hostPropertiesOfAUser()
    {
        User user = dave();
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(2021, Calendar.JUNE, 1, 10, 20, 30);
        user.setLastSeenTime(c.getTime());
        user.setLastActivatedDate(c.getTime());
        user.setComputerName("dave-pc");
        user.setIpV4Addresses("10.0.0.5,10.0.0.6");
        // IPv4 addresses come as one comma-separated string, and getIpAddresses lists them before
        // the IPv6 one.
        user.setIpV6Addresses("fe80::1");
        // a valid pair, no '&', a bad signal strength (kept as 0), an empty token and too many parts
        user.setWirelessLanMacAddresses("00:00:5e:00:53:01&52,bad,00:00:5e:00:53:02&strong,,x&1&2");

        UserHostProperties p = new UserHostProperties(user);
        assertEquals("dave", p.getUsername());
        assertEquals("dave-pc", p.getComputerName());
        // No operating system was set, which reads as Unknown.
        assertEquals("Unknown", p.getOperatingSystem());
        assertEquals("Engineering", p.getGroupName());
        // Times are formatted to the minute; the 30 seconds set above do not show.
        assertEquals("2021-06-01 10:20", p.getLastSeen());
        assertEquals("2021-06-01 10:20", p.getActivationDate());
        assertEquals(Arrays.asList("10.0.0.5", "10.0.0.6", "fe80::1"), p.getIpAddresses());
        // Of the five tokens, only the valid pair and the pair with a bad strength yield access
        // points.
        assertEquals(2, p.getAccessPoints().size());
    }

    @Test
    public void displayNameIsPreferredUnlessBlank()
    {
        User user = dave();
        user.setDisplayName("Dave D");
        assertEquals("Dave D", new UserHostProperties(user).getUsername());
        user.setDisplayName("  ");
        UserHostProperties p = new UserHostProperties(user);
        // A blank display name falls back to the login name, and unset times read as null rather
        // than as a formatted string.
        assertEquals("dave", p.getUsername());
        assertNull(p.getLastSeen());
        assertNull(p.getActivationDate());
    }

    @Test
    public void userWithoutGroupCannotBeRead()
    {
        try
        {
            new UserHostProperties(new User(6, "cn=nogroup"));
            fail();
        }
        catch (RuntimeException e)
        {
            // Reading a user without a group hits a NullPointerException inside, which comes out
            // wrapped in a RuntimeException with this message.
            assertEquals("Unable to populate user properties", e.getMessage());
            assertTrue(e.getCause() instanceof NullPointerException);
        }
    }

    @Test
    public void userErrorsAreEqualByUserId()
    {
        UserErrorInfo a = new UserErrorInfo("dave", 5, new IllegalStateException());
        // A UserErrorInfo built from the id alone equals one with a name and cause, while a
        // ReportUserInfo with the same name and id does not.
        assertEquals(a, new UserErrorInfo(5));
        assertFalse(a.equals(new UserErrorInfo(6)));
        assertFalse(a.equals(new ReportUserInfo("dave", 5)));
    }
}
