/*
 * Parses a policy XML document from a string, a file or an input stream. All three routes apply
 * the same fresh UTF-8 options from XmlOptionsFactory. Malformed XML surfaces as XmlException, and
 * the file and stream forms can also fail with IOException.
 */
package com.welvolin.continuity.core.policy;

import com.welvolin.policy.PolicyDocument;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.apache.xmlbeans.XmlException;

public class PolicyReader {

    public static PolicyDocument read(String data) throws XmlException {
        return PolicyDocument.Factory.parse(data, XmlOptionsFactory.getXmlOptions());
    }

    public static PolicyDocument read(File file) throws XmlException, IOException {
        return PolicyDocument.Factory.parse(file, XmlOptionsFactory.getXmlOptions());
    }

    public static PolicyDocument read(InputStream in) throws IOException, XmlException {
        return PolicyDocument.Factory.parse(in, XmlOptionsFactory.getXmlOptions());
    }
}
