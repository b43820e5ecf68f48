/*
 * Checks that PolicyReader parses a namespaced policy document from a string, a file and a stream,
 * and that DLPSettings reads its flags and day count. It also checks that malformed or wrongly
 * rooted XML is refused with XmlException.
 */
package com.welvolin.continuity.core.policy;

import static org.junit.Assert.*;

import com.welvolin.continuity.core.domain.DLPSettings;
import com.welvolin.policy.PolicyDocument;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.apache.xmlbeans.XmlException;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PolicyReaderTest
{
    /**
     * The order of settings matters: getSettingArray(4) below reads the fifth, owner, whose value
     * has a non-ASCII letter.
     */
    private static final String POLICY = "<?xml version='1.0' encoding='UTF-8'?>"
            + "<policy xmlns='http://www.welvolin.com/policy'><settings>"
            + "<setting name='enable-encrypt-files' value='true'/>"
            + "<setting name='enable-geolocate' value='false'/>"
            + "<setting name='enable-auto-revoke' value='TRUE'/>"
            + "<setting name='auto-revoke-days' value='30'/>"
            + "<setting name='owner' value='Zoë'/>"
            + "</settings></policy>";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void readPolicyAndItsDlpSettings() throws Exception
    {
        DLPSettings settings = new DLPSettings(PolicyReader.read(POLICY));
        assertTrue(settings.isEncryptionEnabled());
        assertFalse(settings.isGeolocateEnabled());
        // The upper-case "TRUE" still reads as enabled.
        assertTrue(settings.isAutoRevokeEnabled());
        assertEquals(30, settings.getAutoRevokeDays());
    }

    @Test
    public void readFromFileAndStreamAsUtf8() throws Exception
    {
        // The bytes are encoded as UTF-8, so the file and stream readers must decode the non-ASCII
        // owner value correctly.
        byte[] bytes = POLICY.getBytes("UTF-8");
        File file = tmp.newFile("policy.xml");
        OutputStream out = new FileOutputStream(file);
        out.write(bytes);
        out.close();

        PolicyDocument fromFile = PolicyReader.read(file);
        PolicyDocument fromStream = PolicyReader.read(new ByteArrayInputStream(bytes));
        assertEquals("Zoë", fromFile.getPolicy().getSettings().getSettingArray(4).getValue());
        assertEquals("Zoë", fromStream.getPolicy().getSettings().getSettingArray(4).getValue());
        assertEquals(30, new DLPSettings(fromStream).getAutoRevokeDays());
    }

    @Test
    public void malformedOrForeignXmlIsRejected() throws Exception
    {
        // These are, in order, a truncated document, text that is not XML, and the right namespace
        // with a wrong root element. Each must throw XmlException.
        String[] bad = {"<policy xmlns='http://www.welvolin.com/policy'><settings>", "not xml",
                "<other xmlns='http://www.welvolin.com/policy'/>"};
        for (String xml : bad)
        {
            try
            {
                PolicyReader.read(xml);
                fail(xml);
            }
            catch (XmlException expected)
            {
            }
        }
    }
}
