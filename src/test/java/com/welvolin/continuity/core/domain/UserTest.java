/*
 * Checks the User domain object: its XML form, quota arithmetic that can take the size from the
 * group, role matching, attribute values kept as text, the encryption key encoding, validation,
 * secure wipe states and account clearing. The fixture alice builds a user in a group with a
 * quota, and the XML is parsed back with the standard DOM parser so attributes are compared after
 * unescaping.
 */
package com.welvolin.continuity.core.domain;

import static org.junit.Assert.*;

import com.welvolin.continuity.core.domain.attribute.UserAttribute;
import com.welvolin.continuity.core.domain.event.BackupSessionEventReason;
import com.welvolin.continuity.core.domain.event.EventStatus;
import com.welvolin.continuity.core.exceptions.rtexceptions.ValidationException;

import java.io.ByteArrayInputStream;
import java.util.Date;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Element;

public class UserTest
{
    /**
     * Fixture: user 42 with a login and password, in group 7 whose quota size is 1000, while the
     * user's own quota has size 500 with 250 used.
     */
    private static User alice()
    {
        Group group = new Group(7, "cn=sales");
        group.setDisplayName("Sales");
        group.setQuota(new Quota(1000L, 0L, new Date()));
        User user = new User(42, "cn=alice").authentication("alice", "secret").memberOf(group);
        user.setDisplayName("Alice");
        user.setQuota(new Quota(500L, 250L, new Date()));
        return user;
    }

    /**
     * Parses the UTF-8 bytes of the XML and returns the root element, so attributes are read the
     * way any XML consumer would.
     */
    private static Element parse(String xml) throws Exception
    {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(xml.getBytes("UTF-8"))).getDocumentElement();
    }

    @Test
    public void userWithGroupQuotaAndAccountInfoAsXml() throws Exception
    {
        User user = alice();
        user.setComputerName("alice-pc");
        user.setPairingId("pair-1");
        user.setAccountClearing(new UserAccountClearing(true, false, new DateRange().start(2024, 3, 8).getStart(), null, null));
        // Passes because alice has both a user name and a password.
        user.validate();

        Element root = parse(user.toXML());
        assertEquals("42", root.getAttribute("id"));
        assertEquals("Alice", root.getAttribute("displayName"));
        assertEquals("cn=sales", root.getAttribute("memberOf"));
        Element info = (Element) root.getElementsByTagName("account-info").item(0);
        assertEquals("7", info.getAttribute("group-id"));
        assertEquals("Sales", info.getAttribute("group-name"));
        assertEquals("alice", info.getAttribute("user-name"));
        assertEquals("alice-pc", info.getAttribute("paired-host-name"));
        assertEquals("pair-1", info.getAttribute("pairing-id"));
        // The quota mixes sources: size 1000 comes from the group, used 250 from the user, and
        // available is 1000 - 250 = 750.
        Element quota = (Element) info.getElementsByTagName("quota").item(0);
        assertEquals("1000", quota.getAttribute("size"));
        assertEquals("250", quota.getAttribute("used"));
        assertEquals("750", quota.getAttribute("available"));
        Element clearing = (Element) info.getElementsByTagName("account-clearing").item(0);
        // The requested date is written without zone or milliseconds, at the start of its day.
        assertEquals("2024-03-08T00:00:00", clearing.getAttribute("requested-date"));
    }

    @Test
    public void quotaSizeComesFromGroupOnlyWhenChosenAndGroupSet()
    {
        User user = alice();
        // The group size is used by default: 750 of 1000 left gives 0.75 available and 0.25 used,
        // as fractions rather than percents.
        assertEquals(1000.0, user.calcQuotaSize(), 0);
        assertEquals(0.75, user.calcAvailableQuotaPerc(), 1e-9);
        assertEquals(0.25, user.calcUsedQuotaPerc(), 1e-9);

        // Turning the group size off uses the user's own size 500, so 500 - 250 = 250 available
        // and 0.5 used.
        user.setUseGroupQuotaSize(false);
        assertEquals(250.0, user.calcAvailableQuota(), 0);
        assertEquals(0.5, user.calcUsedQuotaPerc(), 1e-9);

        // Without a group the user's own size is used even though the group option was never
        // turned off: 400 - 100 = 300.
        User noGroup = new User(1, "cn=bob");
        noGroup.setQuota(new Quota(400L, 100L, new Date()));
        assertEquals(300.0, noGroup.calcAvailableQuota(), 0);

        // A zero size gives 0 for both fractions instead of a division by zero.
        noGroup.setQuota(new Quota(0L, 100L, new Date()));
        assertEquals(0.0, noGroup.calcAvailableQuotaPerc(), 0);
        assertEquals(0.0, noGroup.calcUsedQuotaPerc(), 0);
    }

    @Test
    public void rolesAreMatchedByNameAndRemovedById()
    {
        User user = new User(1, "cn=bob");
        assertFalse(user.hasAdministratorRole());
        user.addRole(new Role(3, "Administrator"));
        user.addRole(new Role(4, "Reporter"));
        assertTrue(user.hasAdministratorRole());
        assertTrue(user.isReporter());
        // Roles match by name, not id: a Reporter role with another id is found, and a null role
        // is not.
        assertTrue(user.hasRole(new Role(99, "Reporter")));
        assertFalse(user.isSysAdmin());
        assertFalse(user.isManager());
        assertFalse(user.hasRole((Role) null));

        // Removing by int goes by id, and removing a Role goes by that role's id even when its
        // name differs, so both roles end up gone.
        user.removeRole(3);
        assertFalse(user.hasAdministratorRole());
        assertTrue(user.isReporter());
        user.removeRole(new Role(4, "Other"));
        assertTrue(user.getRoles().isEmpty());
    }

    @Test
    public void attributesAreStoredAsTextAndBadValuesAreTolerated()
    {
        User user = new User(1, "cn=carol");
        // Setting the same attribute twice replaces its value, leaving one entry.
        user.setUserName("carol");
        user.setUserName("carol2");
        assertEquals(1, user.getValues().size());
        assertEquals("carol2", user.getUserName());

        user.setNumberOfBackups(12);
        assertEquals(12, user.getNumberOfBackups());
        // Values are kept as text; one that does not parse as a number reads as 0 instead of
        // throwing.
        user.addValue(UserAttribute.NUM_RESTORES, "many");
        assertEquals(0, user.getNumberOfRestores());
        user.setLastEventId(9);
        assertEquals(Integer.valueOf(9), user.getLastEventId());

        // Drops the milliseconds so the value read back compares equal; a date that cannot be
        // parsed reads as null.
        Date seen = new Date(System.currentTimeMillis() / 1000 * 1000);
        user.setLastSeenTime(seen);
        assertEquals(seen, user.getLastSeenDate());
        user.addValue(UserAttribute.LAST_BACKUP, "yesterday");
        assertNull(user.getLastBackupDate());

        user.addValue(UserAttribute.LAST_BACKUP_REASON, "SOME_FAILED");
        user.addValue(UserAttribute.LAST_BACKUP_STATUS, "FAILED");
        // Enum attributes are looked up by constant name, and an unknown name gives null.
        user.addValue(UserAttribute.LAST_RESTORE_REASON, "NO_SUCH_REASON");
        assertEquals(BackupSessionEventReason.SOME_FAILED, user.getLastBackupReason());
        assertEquals(EventStatus.FAILED, user.getLastBackupStatus());
        assertNull(user.getLastRestoreReason());

        // An unreadable key version falls back to ORIGINAL.
        user.addValue(UserAttribute.ENCRYPTION_KEY_VERSION, "x");
        assertEquals(EncryptionVersion.ORIGINAL, user.getEncryptionKeyVersion());
    }

    @Test
    public void encryptionKeyEncodingIsDerivedFromOsUntilStoredOnce()
    {
        User user = new User(1, "cn=dan");
        // With no OS set the encoding is windows-1252, as for Windows, while Mac and Linux give
        // utf-8.
        assertEquals("windows-1252", user.getEncryptionKeyEncoding());
        user.setOs("Windows 10");
        assertEquals("windows-1252", user.getEncryptionKeyEncoding());
        user.setOs("Mac OS X");
        assertEquals("utf-8", user.getEncryptionKeyEncoding());
        user.setOs("Linux");
        assertEquals("utf-8", user.getEncryptionKeyEncoding());

        // Once an encoding is stored it is kept: the second set is ignored and the OS no longer
        // decides.
        user.setEncryptionKeyEncoding("ISO-8859-1");
        user.setEncryptionKeyEncoding("UTF-16");
        assertEquals("ISO-8859-1", user.getEncryptionKeyEncoding());
    }

    @Test
    public void validateNeedsUserNameAndPassword()
    {
        // A user name alone fails validation with ValidationException; adding a password makes it
        // pass.
        User user = new User(1, "cn=erin");
        user.setUserName("erin");
        try
        {
            user.validate();
            fail();
        }
        catch (ValidationException expected)
        {
        }
        user.setPassword("pw");
        user.validate();
    }

    @Test
    public void secureWipeStateChangesOnlyForThePairedComputer()
    {
        User user = new User(1, "cn=fay");
        // The status belongs to pairing pair-1, and each call names the pairing it comes from.
        user.setSecureWipeStatus(new SecureWipeStatus(SecureWipeState.NOT_REQUESTED, "pair-1", null));

        // An acknowledgement from another pairing leaves the state unchanged.
        user.acknowledgeSecureWipe("pair-2");
        assertEquals(SecureWipeState.NOT_REQUESTED, user.getSecureWipeStatus().getSecureWipeState());
        // With the matching pairing the state moves through wipe acknowledged, wipe completed,
        // revoke acknowledged and revoke completed, in that order.
        user.acknowledgeSecureWipe("pair-1");
        assertEquals(SecureWipeState.WIPE_ACKNOWLEDGED, user.getSecureWipeStatus().getSecureWipeState());
        user.completedSecureWipe("pair-1");
        assertEquals(SecureWipeState.WIPE_COMPLETED, user.getSecureWipeStatus().getSecureWipeState());
        user.acknowledgeSecureRevoke("pair-1");
        assertEquals(SecureWipeState.REVOKE_ACKNOWLEDGED, user.getSecureWipeStatus().getSecureWipeState());
        user.completedSecureRevoke("pair-1");
        assertEquals(SecureWipeState.REVOKE_COMPLETED, user.getSecureWipeStatus().getSecureWipeState());
    }

    @Test
    public void attributeValueMasksPasswordsAndHasItsAuditEntries()
    {
        User user = alice();
        user.setComputerName("pc");
        // toString gives name=value, with the password's value masked.
        assertEquals("password=#########", user.getValue(UserAttribute.PASSWORD).toString());
        assertEquals("computerName=pc", user.getValue(UserAttribute.COMPUTER_NAME).toString());

        // Equality and hash use the id and attribute only: a different value still compares equal,
        // a different attribute does not.
        AttributeValue a = new AttributeValue(5);
        a.setAttribute(UserAttribute.MAIL);
        AttributeValue b = new AttributeValue(5);
        b.setAttribute(UserAttribute.MAIL);
        b.setValue("other@example.com");
        assertEquals(a, b);
        assertEquals(a.hashCode(), b.hashCode());
        b.setAttribute(UserAttribute.CONTACT_NUMBER);
        assertFalse(a.equals(b));

        assertEquals(AttributeValueAuditEntry.class, a.getAuditEntryClass());
        assertEquals(UserAuditEntry.class, user.getAuditEntryClass());
    }

    @Test
    public void namesWithQuotesAndBracketsStayWellFormedInXml() throws Exception
    {
        // Quotes, angle brackets, apostrophes and ampersands in names must be escaped in the XML,
        // so parsing back gives the exact text.
        User user = new User(42, "cn=\"bob\" <b>").memberOf(new Group(7, "cn=o'neil & co"));
        user.setDisplayName("Bob's");
        Element root = parse(user.toXML());
        assertEquals("cn=\"bob\" <b>", root.getAttribute("distinguishedName"));
        assertEquals("Bob's", root.getAttribute("displayName"));
        assertEquals("cn=o'neil & co", root.getAttribute("memberOf"));
    }

    @Test
    public void aNewUserHasNoAccountClearing()
    {
        // A new user returns a clearing object rather than null, with nothing requested or cleared
        // and no dates.
        UserAccountClearing clearing = new User(1, "cn=gus").getAccountClearing();
        assertFalse(clearing.isRequested());
        assertFalse(clearing.isCleared());
        assertNull(clearing.getRequestedDate());
        assertNull(clearing.getClearingDate());
    }
}
