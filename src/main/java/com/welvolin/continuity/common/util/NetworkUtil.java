/*
 * Reports this computer's host name and its non-loopback IPv4 and IPv6 addresses. Neither lookup
 * throws: each catches any failure, logs a warning and still returns a value. For a host name,
 * that value is an empty string. For addresses, it is whatever was collected before the failure.
 * The addresses come back in an InetAddressComposite, with each family as one comma-separated
 * string.
 */
package com.welvolin.continuity.common.util;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class NetworkUtil
{
    private static final Logger LOG = Logger.getLogger(NetworkUtil.class);

    /**
     * @return the host name of this computer, or "" when it cannot be found
     */
    public static String getComputerName()
    {
        // Any failure in resolving the local host ends up here, so callers must treat an empty
        // name as "unknown" rather than expect an exception.
        try
        {
            return InetAddress.getLocalHost().getHostName();
        }
        catch (Exception e)
        {
            LOG.warn("Unable to get the computer name", e);
            return "";
        }
    }

    /**
     * @return the IPv4 and IPv6 addresses of this computer other than loopback ones, each list comma separated
     */
    public static InetAddressComposite getLocalIPV4andIPV6Addresses()
    {
        // Both lists are filled in a single pass over every address of every interface.
        List<String> ipV4 = new ArrayList<String>();
        List<String> ipV6 = new ArrayList<String>();
        try
        {
            for(NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces()))
            {
                for(InetAddress address : Collections.list(networkInterface.getInetAddresses()))
                {
                    if(address.isLoopbackAddress())
                    {
                        continue;
                    }
                    // An InetAddress is either an Inet4Address or an Inet6Address, so anything
                    // that is not IPv4 is filed as IPv6.
                    if(address instanceof Inet4Address)
                    {
                        ipV4.add(address.getHostAddress());
                    }
                    else
                    {
                        ipV6.add(address.getHostAddress());
                    }
                }
            }
        }
        catch (Exception e)
        {
            // A failure midway keeps the addresses already gathered, so the result may be partial
            // rather than empty.
            LOG.warn("Unable to list the network addresses", e);
        }
        return new InetAddressComposite(StringUtils.join(ipV4, ','), StringUtils.join(ipV6, ','));
    }

    /**
     * The IPv4 and IPv6 addresses of a computer
     */
    public static class InetAddressComposite
    {
        private final String ipV4;

        private final String ipV6;

        public InetAddressComposite(String ipV4, String ipV6)
        {
            this.ipV4 = ipV4;
            this.ipV6 = ipV6;
        }

        public String getIpV4()
        {
            return ipV4;
        }

        public String getIpV6()
        {
            return ipV6;
        }
    }
}
