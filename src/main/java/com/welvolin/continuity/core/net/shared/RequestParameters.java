/*
 * Builds an encoded query string from name/value pairs and reads the same named parameters back
 * out of a servlet request. An instance collects pairs in one StringBuilder through add, and
 * getParameterString or toString returns the joined text. Static helpers turn the session_type and
 * validate_license parameters into booleans; they treat a null request as a default instead of
 * failing.
 */
package com.welvolin.continuity.core.net.shared;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.servlet.http.HttpServletRequest;

public class RequestParameters {
    public static final String VALIDATE_LICENSE = "validate_license";
    public static final String SESSION_TYPE = "session_type";

    public static final String PAIRING_ID = "pairing_id";
    public static final String SERVER_ID = "server_id";
    public static final String COMPUTER_NAME = "computer_name";
    public static final String IPV6_ADDRESSES = "IPv6Addresses";
    public static final String IPV4_ADDRESSES = "IPv4Addresses";
    public static final String WIRELESS_LAN_MAC_ADDRESSES = "wirelessLanMacAddresses";
    public static final String OS = "OS";
    public static final String ENCODING = "encoding";
    public static final String TIME_ZONE = "timeZone";

    private StringBuilder parameters = new StringBuilder();

    public boolean add(String parameter, String value) {
        if (parameter == null) {
            return false;
        }

        // The separator goes before every pair except the first, so adding a=1 and then b=2 yields
        // a=1&b=2.
        if (parameters.length() > 0) {
            parameters.append('&');
        }

        // Only the value is URL-encoded and the name is appended as given, so the value "x y" is
        // written as x+y.
        parameters.append(parameter + "=" + encode(value));
        return true;
    }

    private String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch is not expected to run; it
            // rewraps the checked exception as an unchecked one.
            throw new RuntimeException("The encoding is not supported.", e);
        }
    }

    public String getParameterString() {
        return parameters.toString();
    }

    public static boolean validateLicense(HttpServletRequest request) {
        if (request == null) {
            return true;
        }

        // A missing request or a missing parameter both default to true; otherwise only a
        // case-insensitive "true" gives true, so "yes" gives false.
        final String vl = request.getParameter(VALIDATE_LICENSE);
        if (vl == null) {
            return true;
        }
        return Boolean.parseBoolean(vl);
    }

    public static boolean isBackupSession(HttpServletRequest request) {
        if (request == null) {
            return false;
        }
        return isBackupSession(request.getParameter(SESSION_TYPE));
    }

    /**
     * The match ignores case, so "BACKUP" counts, and a null parameter gives false rather than
     * throwing.
     */
    public static boolean isBackupSession(String parameter) {
        return "backup".equalsIgnoreCase(parameter);
    }

    public static boolean isRestoreSession(HttpServletRequest request) {
        if (request == null) {
            return false;
        }

        return isRestoreSession(request.getParameter(SESSION_TYPE));
    }

    public static boolean isRestoreSession(String parameter) {
        return "restore".equalsIgnoreCase(parameter);
    }

    /**
     * The accessors from here on need a non-null request and return null when the parameter is
     * absent.
     */
    public static String pairingId(HttpServletRequest request) {
        return request.getParameter(PAIRING_ID);
    }

    public static String serverId(HttpServletRequest request) {
        return request.getParameter(SERVER_ID);
    }

    public static String computerName(HttpServletRequest request) {
        return request.getParameter(COMPUTER_NAME);
    }

    public static String OS(HttpServletRequest request) {
        return request.getParameter(OS);
    }

    public static String IPv4Addresses(HttpServletRequest request) {
        return request.getParameter(IPV4_ADDRESSES);
    }

    public static String IPv6Addresses(HttpServletRequest request) {
        return request.getParameter(IPV6_ADDRESSES);
    }

    public static String timeZone(HttpServletRequest request) {
        return request.getParameter(TIME_ZONE);
    }

    public static String encoding(HttpServletRequest request) {
        return request.getParameter(ENCODING);
    }

    public static String wirelessLanMacAddresses(HttpServletRequest request) {
        return request.getParameter(WIRELESS_LAN_MAC_ADDRESSES);
    }

    /**
     * Returns the same text as getParameterString, so an instance can be used directly in string
     * concatenation.
     */
    @Override
    public String toString() {
        return getParameterString();
    }
}
