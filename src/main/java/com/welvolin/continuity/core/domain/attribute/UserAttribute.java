/*
 * Defines the fixed set of user attributes as constants, each with an id, a distinguished name, a
 * display name and a kind. The kind decides how a value converts to and from its stored string.
 * format and decode both branch on that kind, pass null straight through and treat TEXT as the
 * fallback, so a value formatted by one decodes back with the other.
 */
package com.welvolin.continuity.core.domain.attribute;

import com.welvolin.continuity.core.domain.Attribute;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * The attributes a user holds. Each value is stored as a string: text as it is, numbers in decimal and dates as
 * <code>yyyy-MM-dd HH:mm:ss</code>; {@link #format(Object)} and {@link #decode(String)} convert to and from it.
 */
public class UserAttribute extends Attribute
{
    private static final long serialVersionUID = -3365386541843597151L;

    /**
     * format and decode share this pattern so that stored dates parse back. It has only second
     * precision, so milliseconds are lost on a round trip.
     */
    private static final String DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * Private and known only to this class; it picks the conversion branch in format and decode.
     */
    private enum Kind
    {
        TEXT, NUMBER, DATE
    }

    /**
     * Ids are fixed here, and the attribute values of an object are matched to an attribute by id,
     * so each id must stay unique and unchanged or stored values will no longer be found.
     */
    public static final UserAttribute USER_ID = new UserAttribute(1, "userId", "User Name", Kind.TEXT);
    public static final UserAttribute PAIRING_ID = new UserAttribute(2, "pairingId", "Pairing Id", Kind.TEXT);
    public static final UserAttribute COMPUTER_NAME = new UserAttribute(3, "computerName", "Computer Name", Kind.TEXT);
    public static final UserAttribute OPERATING_SYSTEM = new UserAttribute(4, "operatingSystem", "Operating System", Kind.TEXT);
    public static final UserAttribute IP_V4_ADDRESSES = new UserAttribute(5, "ipV4Addresses", "IPv4 Addresses", Kind.TEXT);
    public static final UserAttribute IP_V6_ADDRESSES = new UserAttribute(6, "ipV6Addresses", "IPv6 Addresses", Kind.TEXT);
    public static final UserAttribute WIRELESS_LAN_MAC_ADDRESSES = new UserAttribute(7, "wirelessLanMacAddresses", "Wireless LAN MAC Addresses", Kind.TEXT);
    public static final UserAttribute TIME_ZONE = new UserAttribute(8, "timeZone", "Time Zone", Kind.TEXT);
    public static final UserAttribute PASSWORD = new UserAttribute(9, "password", "Password", Kind.TEXT);
    public static final UserAttribute MAIL = new UserAttribute(10, "mail", "E-mail", Kind.TEXT);
    public static final UserAttribute CONTACT_NUMBER = new UserAttribute(11, "contactNumber", "Contact Number", Kind.TEXT);
    public static final UserAttribute ENCRYPTION_KEY_ENCODING = new UserAttribute(12, "encryptionKeyEncoding", "Encryption Key Encoding", Kind.TEXT);
    public static final UserAttribute LAST_EFS_KEY_HASH = new UserAttribute(13, "lastEfsKeyHash", "Last EFS Key Hash", Kind.TEXT);
    public static final UserAttribute LAST_EVENT_ID = new UserAttribute(14, "lastEventId", "Last Event Id", Kind.NUMBER);
    public static final UserAttribute LAST_BACKUP_REASON = new UserAttribute(15, "lastBackupReason", "Last Backup Reason", Kind.TEXT);
    public static final UserAttribute LAST_BACKUP_STATUS = new UserAttribute(16, "lastBackupStatus", "Last Backup Status", Kind.TEXT);
    public static final UserAttribute LAST_RESTORE_REASON = new UserAttribute(17, "lastRestoreReason", "Last Restore Reason", Kind.TEXT);
    public static final UserAttribute LAST_RESTORE_STATUS = new UserAttribute(18, "lastRestoreStatus", "Last Restore Status", Kind.TEXT);
    public static final UserAttribute LAST_SEEN_TIME = new UserAttribute(19, "lastSeenTime", "Last Seen", Kind.DATE);
    public static final UserAttribute LAST_EVENT_DATE = new UserAttribute(20, "lastEventDate", "Last Event Date", Kind.DATE);
    public static final UserAttribute LAST_BACKUP = new UserAttribute(21, "lastBackup", "Last Backup", Kind.DATE);
    public static final UserAttribute LAST_RESTORE = new UserAttribute(22, "lastRestore", "Last Restore", Kind.DATE);
    public static final UserAttribute LAST_SUCCESSFUL_BACKUP = new UserAttribute(23, "lastSuccessfulBackup", "Last Successful Backup", Kind.DATE);
    public static final UserAttribute LAST_SUCCESSFUL_RESTORE = new UserAttribute(24, "lastSuccessfulRestore", "Last Successful Restore", Kind.DATE);
    public static final UserAttribute NUM_BACKUPS = new UserAttribute(25, "numBackups", "Number of Backups", Kind.NUMBER);
    public static final UserAttribute NUM_RESTORES = new UserAttribute(26, "numRestores", "Number of Restores", Kind.NUMBER);
    public static final UserAttribute ENCRYPTION_KEY_VERSION = new UserAttribute(27, "encryptionKeyVersion", "Encryption Key Version", Kind.NUMBER);

    private final Kind kind;

    /**
     * Private, so the constants above are the only instances; the id is set after the super call
     * because that constructor takes only the two names.
     */
    private UserAttribute(int id, String distinguishedName, String displayName, Kind kind)
    {
        super(distinguishedName, displayName);
        setId(id);
        this.kind = kind;
    }

    /**
     * @param value A string, a number or a date, according to the attribute; may be null.
     * @return The stored form of the value, or null for null.
     */
    public String format(Object value)
    {
        if (value == null)
        {
            return null;
        }

        if (kind == Kind.DATE)
        {
            // A new formatter on each call, as SimpleDateFormat is not thread-safe and these
            // constants are shared. A Number is taken as epoch milliseconds; any other non-Date
            // throws IllegalArgumentException.
            return new SimpleDateFormat(DATE_PATTERN).format(value);
        }

        // Text and numbers both use toString, e.g. Long 42 becomes "42".
        return value.toString();
    }

    /**
     * @param value The stored form of a value.
     * @return A <code>String</code>, a <code>Long</code> or a <code>Date</code>, according to the attribute, or null for null.
     * @throws ParseException If the value is not a number or date as the attribute needs.
     */
    public Object decode(String value) throws ParseException
    {
        if (value == null)
        {
            return null;
        }

        if (kind == Kind.DATE)
        {
            // Parses in the default time zone and from the start of the string; text after a valid
            // date is ignored, while an unparsable start throws ParseException.
            return new SimpleDateFormat(DATE_PATTERN).parse(value);
        }

        if (kind == Kind.NUMBER)
        {
            try
            {
                // Trimming accepts padded input, e.g. " 42 " gives 42L; a value outside the long
                // range fails like any non-number.
                return Long.valueOf(value.trim());
            }
            catch (NumberFormatException e)
            {
                // Reported at offset 0, without the NumberFormatException as cause.
                throw new ParseException("Not a number: " + value, 0);
            }
        }

        // TEXT values come back exactly as stored.
        return value;
    }
}
