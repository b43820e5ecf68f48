/*
 * Named HTTP status codes: a few standard ones, non-standard codes from 480 to 487 for file
 * version, length, signature, space and I/O failures, 550 to 557 for account, session, container
 * and pairing states, and 599 for an invalid license.
 */
package com.welvolin.continuity.core.net.http;

/**
 * Collection of constants used for HTTP communication
 */
public class HttpConstants {
    public static final int HTTP_OK = 200;
    public static final int HTTP_MOVED_PERMANENTLY = 301;
    public static final int HTTP_MOVED_TEMPORARILY = 302;

    public static final int HTTP_UNAUTHORIZED = 401;
    public static final int HTTP_FORBIDDEN = 403;
    public static final int HTTP_REQUEST_ENTITY_TOO_LARGE = 413;
    /**
     * Codes 480 to 487 are outside the registered HTTP set, so a generic HTTP client treats them
     * only as unspecified 4xx client errors.
     */
    public static final int HTTP_ILLEGAL_FILE_VERSION = 480;
    public static final int HTTP_INVALID_FILE_LENGTH = 481;
    public static final int HTTP_INVALID_FILE_SIGNATURE = 482;
    public static final int HTTP_INSUFFICIENT_ACCOUNT_SPACE = 483;
    public static final int HTTP_INSUFFICIENT_SERVER_SPACE = 484;
    public static final int HTTP_IOEXCEPTION = 485;
    public static final int HTTP_INVALID_PARENT_SIGNATURE = 486;
    public static final int HTTP_INVALID_PARENT_VERSION = 487;
    public static final int HTTP_SERVICE_UNAVAILABLE = 503;

    public static final int HTTP_LICENSE_INVALID = 599;
    
    /**
     * Likewise 550 to 557 and 599 fall in the 5xx class, so a generic client sees them as plain
     * server errors.
     */
    public static final int HTTP_ACCOUNT_INACTIVE = 550;
    public static final int HTTP_ACCOUNT_CLEARED = 551;
    public static final int HTTP_MAXIMUM_SERVER_SESSIONS_REACHED = 552;
    public static final int HTTP_ACCOUNT_STORE_DOES_NOT_EXIST = 553;
    public static final int HTTP_CONTAINERS_BEING_TRANSFERRED = 554;
    public static final int HTTP_ACCOUNT_NOT_PAIRED_TO_AGENT = 555;
    public static final int HTTP_CONTAINER_INVALID = 556;
    public static final int HTTP_ACCOUNT_NOT_PAIRED_TO_SERVER = 557;
}
