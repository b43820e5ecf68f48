/*
 * Checks how IPRangeDeploymentSource parses, stores and expands its list of address ranges, and
 * how it describes them.
 */
package com.welvolin.continuity.core.domain.deployment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.welvolin.continuity.core.domain.deployment.IPRangeDeploymentSource.IPRange;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

/** Only literal addresses of private and documentation networks: nothing is resolved or contacted. */
public class IPRangeDeploymentSourceTest
{
    @Test
    public void expandsTheRangesToTheirHostsOnce()
    {
        IPRangeDeploymentSource source = new IPRangeDeploymentSource();
        // Ranges are start:end pairs ended by semicolons; these two share two hosts, which are
        // listed once, and the first crosses into the next block of the third octet.
        source.setIpRanges("10.0.0.254:10.0.1.1;10.0.1.0:10.0.1.2;");

        assertEquals(Arrays.asList("10.0.0.254", "10.0.0.255", "10.0.1.0", "10.0.1.1", "10.0.1.2"), source.resolveHosts());
        // With several ranges the description names the lowest and highest host.
        assertEquals("Multi IP range (10.0.0.254 - 10.0.1.2)", source.getDescription());
    }

    @Test
    public void aRangeListIsKeptInTheSameFormAsTheText()
    {
        IPRangeDeploymentSource source = new IPRangeDeploymentSource(Arrays.asList(
                new IPRange("192.168.10.9", "192.168.10.10"), new IPRange("192.168.9.250", "192.168.9.250")));
        // Ranges given as a list are written back as start:end; text in list order, while the
        // description still names the lowest and highest host.
        assertEquals("192.168.10.9:192.168.10.10;192.168.9.250:192.168.9.250;", source.getIpRanges());
        assertEquals("Multi IP range (192.168.9.250 - 192.168.10.10)", source.getDescription());

        IPRangeDeploymentSource single = new IPRangeDeploymentSource(Collections.singletonList(new IPRange("192.0.2.7", "192.0.2.7")));
        assertEquals(Collections.singletonList("192.0.2.7"), single.resolveHosts());
        // A single range gets the shorter IP range description.
        assertEquals("IP range (192.0.2.7 - 192.0.2.7)", single.getDescription());

        IPRangeDeploymentSource reversed = new IPRangeDeploymentSource();
        reversed.setIpRanges("192.0.2.9:192.0.2.1");
        // A range whose start is above its end yields no hosts.
        assertEquals(Collections.emptyList(), reversed.resolveHosts());
    }

    @Test
    public void rejectsARangeWithoutItsEnd()
    {
        try
        {
            // A range with no colon and end is refused with ArrayIndexOutOfBoundsException as soon
            // as it is set.
            new IPRangeDeploymentSource().setIpRanges("10.0.0.1;");
            fail("accepted a range without its end");
        }
        catch (ArrayIndexOutOfBoundsException expected)
        {
        }
    }
}
