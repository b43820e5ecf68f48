package com.welvolin.continuity.common.util.net;

import java.math.BigInteger;
import java.util.Iterator;
import java.util.NoSuchElementException;

import org.apache.commons.lang.StringUtils;

public class IPAddressUtils
{
    /**
     * @param address an IPv4 address in dotted form, e.g. "192.168.0.1"
     * @return the address as a number, for comparing addresses
     */
    public static long toNumeric(String address)
    {
        long result = 0;
        for(String part : StringUtils.split(address, '.'))
        {
            result = result * 256 + Integer.parseInt(part);
        }
        return result;
    }

    /**
     * Iterates the raw addresses from one address to another, both included.
     */
    public static class AddressIterator implements Iterator<byte[]>
    {
        private final int length;

        private final BigInteger last;

        private BigInteger next;

        /**
         * @param from the first address, as given by <code>InetAddress.getAddress()</code>
         * @param to the last address, of the same length
         */
        public AddressIterator(byte[] from, byte[] to)
        {
            this.length = from.length;
            this.next = new BigInteger(1, from);
            this.last = new BigInteger(1, to);
        }

        @Override
        public boolean hasNext()
        {
            return next.compareTo(last) <= 0;
        }

        @Override
        public byte[] next()
        {
            if(!hasNext())
            {
                throw new NoSuchElementException();
            }
            byte[] bytes = next.toByteArray();
            byte[] address = new byte[length];
            int count = Math.min(bytes.length, length);
            System.arraycopy(bytes, bytes.length - count, address, length - count, count);
            next = next.add(BigInteger.ONE);
            return address;
        }
    }
}
