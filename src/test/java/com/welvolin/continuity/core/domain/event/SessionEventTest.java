/*
 * Builds backup and restore session events through their chained factory methods, then checks
 * reason lookup by numeric id, the reason category tree, XML output, pairing and equality. The XML
 * from toXML is parsed back with the JDK DOM parser, so each assertion reads a decoded attribute,
 * and badly escaped text makes the parse itself throw. Each test creates its own events, so no
 * state passes between tests.
 */
package com.welvolin.continuity.core.domain.event;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.util.HashSet;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Element;

public class SessionEventTest
{
    /**
     * Encodes the string as UTF-8 and parses it with a default DocumentBuilderFactory, returning
     * the root element; a bare ampersand or angle bracket left by toXML makes parse throw, failing
     * the test before any assertion runs.
     */
    private static Element parse(String xml) throws Exception
    {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(xml.getBytes("UTF-8"))).getDocumentElement();
    }

    /**
     * Takes the first element with that tag anywhere below root, not only among direct children;
     * when none exists item(0) is null, the cast still passes and getAttribute throws
     * NullPointerException.
     */
    private static String attr(Element root, String child, String name)
    {
        return ((Element) root.getElementsByTagName(child).item(0)).getAttribute(name);
    }

    @Test
    public void backupSessionEventByReasonIdAsXml() throws Exception
    {
        // The nine numbers after the reason come out as new size 100, changed size 200, new
        // backupSize 50, changed backupSize 60, then counts new 3, changed 4, deleted 5, failed 6,
        // error 7: sizes first, then backup sizes, then counts.
        BackupSessionEvent event = BackupSessionEvent.session(77L).started(2020, 3, 4, 5, 6).ended(2020, 3, 4, 5, 36)
                .user(9, "alice").result(BackupSessionEventReason.parse(28), 100, 200, 50, 60, 3, 4, 5, 6, 7);
        event.setStatus(EventStatus.FAILED);

        // Id 28 resolves to SOME_FAILED, which sits in two categories at once: FAILED as its net
        // category and BACKUP_RELATED as its reason category.
        assertEquals(BackupSessionEventReason.SOME_FAILED, event.getReason());
        assertEquals(BackupSessionEventReasonCategory.FAILED, event.getReason().getNetCategory());
        assertEquals(BackupSessionEventReasonCategory.BACKUP_RELATED, event.getReason().getReasonCategory());

        Element root = parse(event.toXML());
        assertEquals("77", root.getAttribute("sessionId"));
        assertEquals("9", root.getAttribute("userId"));
        assertEquals("alice", root.getAttribute("userName"));
        assertEquals("FAILED", root.getAttribute("status"));
        // Times given to the minute are written as yyyy-MM-dd HH:mm:ss with seconds 00.
        assertEquals("2020-03-04 05:06:00", root.getAttribute("start"));
        assertEquals("2020-03-04 05:36:00", root.getAttribute("end"));
        assertFalse(root.hasAttribute("date"));
        assertEquals("100", attr(root, "new", "size"));
        assertEquals("50", attr(root, "new", "backupSize"));
        assertEquals("3", attr(root, "new", "count"));
        assertEquals("200", attr(root, "changed", "size"));
        assertEquals("60", attr(root, "changed", "backupSize"));
        assertEquals("4", attr(root, "changed", "count"));
        assertEquals("5", attr(root, "deleted", "count"));
        assertEquals("6", attr(root, "failed", "count"));
        assertEquals("7", attr(root, "error", "count"));
    }

    @Test
    public void restoreSessionEventByReasonIdAsEscapedXml() throws Exception
    {
        // The restored count 3 is the first number after the reason, and deleted 4, failed 5 and
        // error 6 are the last three.
        RestoreSessionEvent event = RestoreSessionEvent.session(78L).started(2021, 12, 31, 23, 59)
                .user(9, "o'neil & co").result(RestoreSessionEventReason.parse(26), 3, 99, 4, 5, 6);
        // restoreSize is taken from this setter, 1000, not from any number passed to result.
        event.setSize(1000);
        event.setHostName("<pc>");
        event.setStatus(EventStatus.SUCCESS);

        assertEquals(RestoreSessionEventReason.SOME_SKIPPED, event.getReason());
        assertEquals("Some skipped", event.getReason().displayName());

        Element root = parse(event.toXML());
        assertEquals("78", root.getAttribute("sessionId"));
        // Apostrophe, ampersand and angle brackets come back unchanged, so toXML escapes attribute
        // values for restore events too.
        assertEquals("o'neil & co", root.getAttribute("userName"));
        assertEquals("<pc>", root.getAttribute("hostName"));
        assertEquals("SUCCESS", root.getAttribute("status"));
        assertEquals("2021-12-31 23:59:00", root.getAttribute("start"));
        // ended was never called, so the end attribute is left out entirely rather than written
        // empty.
        assertFalse(root.hasAttribute("end"));
        assertEquals("1000", attr(root, "restored", "restoreSize"));
        assertEquals("3", attr(root, "restored", "count"));
        assertEquals("4", attr(root, "deleted", "count"));
        assertEquals("5", attr(root, "failed", "count"));
        assertEquals("6", attr(root, "error", "count"));
    }

    @Test
    public void reasonsParseByTheirOwnIdAndBelongToTheirCategories()
    {
        // Union of the two top-level groups; the loop below requires every backup reason to fall
        // under PROTECTED or UNPROTECTED.
        Set<BackupSessionEventReason> categorised = new HashSet<BackupSessionEventReason>();
        categorised.addAll(BackupSessionEventReasonCategory.PROTECTED.getChildrenEventReasons());
        categorised.addAll(BackupSessionEventReasonCategory.UNPROTECTED.getChildrenEventReasons());
        for (BackupSessionEventReason reason : BackupSessionEventReason.values())
        {
            // parse must return the very constant whose id it is given, and each reason must
            // appear among the children of both its net and its reason category.
            assertSame(reason, BackupSessionEventReason.parse(reason.getId()));
            assertTrue(reason.name(), reason.getNetCategory().getChildrenEventReasons().contains(reason));
            assertTrue(reason.name(), reason.getReasonCategory().getChildrenEventReasons().contains(reason));
            assertTrue(reason.name(), categorised.contains(reason));
        }
        for (RestoreSessionEventReason reason : RestoreSessionEventReason.values())
        {
            assertSame(reason, RestoreSessionEventReason.parse(reason.getId()));
        }
        // Unknown ids give null from all three parse methods, so callers must check the result
        // before use.
        assertNull(BackupSessionEventReason.parse(999));
        assertNull(RestoreSessionEventReason.parse(999));
        assertNull(BackupSessionEventReasonCategory.parse(999));
        assertSame(BackupSessionEventReasonCategory.QUOTA_RELATED, BackupSessionEventReasonCategory.parse(5));
    }

    @Test
    public void parentCategoriesGatherTheirChildren()
    {
        // FAILED has only sub-categories, yet getChildrenEventReasons still collects the reasons
        // under them: the same set as UNPROTECTED, which is every backup reason but two.
        BackupSessionEventReasonCategory failed = BackupSessionEventReasonCategory.FAILED;
        assertTrue(failed.hasChildrenCategories());
        assertFalse(failed.hasChildrenEventReasons());
        assertEquals(7, failed.getChildrenCategories().size());
        assertEquals(BackupSessionEventReasonCategory.UNPROTECTED.getChildrenEventReasons(), failed.getChildrenEventReasons());
        assertEquals(BackupSessionEventReason.values().length - 2, failed.getChildrenEventReasons().size());
        assertEquals("No backups performed", BackupSessionEventReasonCategory.NO_BACKUPS_PERFORMED.getName());
    }

    @Test
    public void sessionIsPairedOnlyWhenBothPairingIdsMatch()
    {
        // isPaired needs the agent and server ids to be equal: p1 with p1 pairs, p1 with p2 does
        // not, and equal ids that are only blank do not pair either.
        BackupSessionEvent backup = BackupSessionEvent.session(1L);
        backup.setAgentPairingID("p1");
        backup.setServerPairingID("p1");
        assertTrue(backup.isPaired());
        backup.setServerPairingID("p2");
        assertFalse(backup.isPaired());

        RestoreSessionEvent restore = RestoreSessionEvent.session(1L);
        restore.setAgentPairingID(" ");
        restore.setServerPairingID(" ");
        assertFalse(restore.isPaired());
    }

    @Test
    public void eventsAreEqualWhenAllTheirFieldsAre()
    {
        // Two events built with the same calls are equal and hash alike; changing one counter,
        // such as the error count, breaks equality.
        BackupSessionEvent a = BackupSessionEvent.session(5L).user(1, "u").result(BackupSessionEventReason.ABORTED);
        BackupSessionEvent b = BackupSessionEvent.session(5L).user(1, "u").result(BackupSessionEventReason.ABORTED);
        assertEquals(a, b);
        assertEquals(a.hashCode(), b.hashCode());
        b.setFileCountError(1);
        assertFalse(a.equals(b));

        RestoreSessionEvent c = RestoreSessionEvent.session(5L).user(1, "u");
        RestoreSessionEvent d = RestoreSessionEvent.session(5L).user(1, "u");
        assertEquals(c, d);
        d.setStatus(EventStatus.ERROR);
        assertFalse(c.equals(d));
        // A restore event and a backup event with the same session and user are not equal.
        assertFalse(c.equals(a));
    }

    @Test
    public void backupSessionEventEscapesWhatTheAgentReports() throws Exception
    {
        // Agent-reported host name, OS and IPv4 text are escaped too; the IPv4 value is written as
        // the text of an element named ipAdressesV4, not as an attribute.
        BackupSessionEvent event = BackupSessionEvent.session(1L).user(9, "o'neil & co");
        event.setHostName("<pc>");
        event.setOs("\"os\"");
        event.setIpAddressesV4("a<b");
        Element root = parse(event.toXML());
        assertEquals("o'neil & co", root.getAttribute("userName"));
        assertEquals("<pc>", root.getAttribute("hostName"));
        assertEquals("\"os\"", root.getAttribute("os"));
        assertEquals("a<b", root.getElementsByTagName("ipAdressesV4").item(0).getTextContent());
    }
}
