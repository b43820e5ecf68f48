/*
 * Supplies deployment hosts from one or more IP address ranges. The ranges are kept twice: as a
 * "from:to;" string and as a parsed IPRange list, rebuilt from the string by setIpRanges or lazily
 * by getIpRangeList. resolveHosts expands every range into individual addresses, and
 * getDescription summarises the span from the lowest start to the highest end.
 */
package com.welvolin.continuity.core.domain.deployment;

import com.welvolin.continuity.common.util.net.IPAddressUtils;

import java.io.Serializable;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class IPRangeDeploymentSource extends DeploymentSource 
{
    private String ipRanges;
    /**
     * Parsed view of ipRanges; volatile so a list built lazily by one thread is visible to others.
     */
    private volatile List<IPRange> ipRangeList;

    public IPRangeDeploymentSource() 
    {}

    public IPRangeDeploymentSource(List<IPRange> ipRanges) 
    {
        StringBuilder sb = new StringBuilder();
        for (IPRange ipRange : ipRanges) 
        {
            sb.append(ipRange.getFrom()).append(":").append(ipRange.getTo()).append(";");
        }
        this.ipRanges = sb.toString();

        // The caller's list is kept as given, and the string built above mirrors it.
        this.ipRangeList = ipRanges;
    }

    public String getIpRanges() 
    {
        return ipRanges;
    }

    public void setIpRanges(String ipRanges) 
    {
        this.ipRanges = ipRanges;

        // Parsed at once so the list never lags behind a newly set string.
        this.ipRangeList = initIPRangeList();
    }

    /**
     * Each range's ends go through InetAddress.getByName, then the address iterator yields every
     * address between them; results keep first-seen order across ranges.
     */
    @Override
    public List<String> resolveHosts() 
    {
        try 
        {
            List<String> result = new ArrayList<String>();
            for (IPRange ipRange : getIpRangeList()) 
            {
                Iterator<byte[]> iterator = new IPAddressUtils.AddressIterator(
                        InetAddress.getByName(ipRange.getFrom()).getAddress(),
                        InetAddress.getByName(ipRange.getTo()).getAddress());

                while (iterator.hasNext()) 
                {
                    String host = InetAddress.getByAddress(iterator.next()).getHostAddress();
                    // Overlapping ranges would repeat addresses, so each host is added only once.
                    if (!result.contains(host)) 
                    {
                        result.add(host);
                    }
                }
            }
            return result;
        } 
        catch (UnknownHostException e) 
        {
            // An end that cannot be resolved aborts the whole lookup as an unchecked exception.
            throw new RuntimeException("Unable to resolve IP Range hosts ", e);
        }
    }

    @Override
    public String getDescription() 
    {
        String multiIpIndicator = multipleRanges() ? "Multi " : "";
        return String.format("%sIP range (%s - %s)", multiIpIndicator, getFirstIPAddress(), getLastIPAddress());
    }

    public List<IPRange> getIpRangeList() 
    {
        // Parses on demand when a string exists but the list is missing or empty, as after the
        // no-argument constructor.
        if (StringUtils.isNotEmpty(ipRanges) && (ipRangeList == null || ipRangeList.size() == 0)) 
        {
            ipRangeList = initIPRangeList();
        }

        return ipRangeList;
    }

    // Parses the "from:to;from:to;" form held in ipRanges
    private ArrayList<IPRange> initIPRangeList() 
    {
        ArrayList<IPRange> rangeList = new ArrayList<IPRange>();
        // split drops empty tokens, so the trailing ";" adds no entry; each remaining entry needs
        // a colon, or addresses[1] throws.
        String[] ranges = StringUtils.split(ipRanges, ';');
        for (String range : ranges) 
        {
            String[] addresses = StringUtils.split(range, ':');
            rangeList.add(new IPRange(addresses[0], addresses[1]));
        }
        return rangeList;
    }

    private String getFirstIPAddress() 
    {
        String first = null;
        for (IPRange ipRange : getIpRangeList()) 
        {
            if (first == null || IPAddressUtils.toNumeric(first) > IPAddressUtils.toNumeric(ipRange.getFrom())) 
            {
                first = ipRange.getFrom();
            }
        }
        return first;
    }

    private String getLastIPAddress() 
    {
        String last = null;
        for (IPRange ipRange : getIpRangeList()) 
        {
            if (last == null || IPAddressUtils.toNumeric(last) < IPAddressUtils.toNumeric(ipRange.getTo())) 
            {
                last = ipRange.getTo();
            }
        }
        return last;
    }

    private boolean multipleRanges() 
    {
        return getIpRangeList().size() > 1;
    }

    public static class IPRange implements Serializable 
    {
        String from;
        String to;

        public IPRange(String from, String to) 
        {
            this.from = from;
            this.to = to;
        }

        public String getFrom() 
        {
            return from;
        }

        public void setFrom(String from) 
        {
            this.from = from;
        }

        public String getTo() 
        {
            return to;
        }

        public void setTo(String to) 
        {
            this.to = to;
        }

        /**
         * Two ranges are equal when both ends match, with null ends matching only null.
         */
        @Override
        public boolean equals(Object o) 
        {
            if (this == o) {
                return true;
            }
            if (!(o instanceof IPRange)) {
                return false;
            }

            IPRange ipRange = (IPRange) o;

            if (from != null ? !from.equals(ipRange.from) : ipRange.from != null) {
                return false;
            }
            if (to != null ? !to.equals(ipRange.to) : ipRange.to != null) {
                return false;
            }

            return true;
        }

        @Override
        public int hashCode() {
            int result = from != null ? from.hashCode() : 0;
            result = 31 * result + (to != null ? to.hashCode() : 0);
            return result;
        }
    }
}
