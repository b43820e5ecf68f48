/*
 * Builds a new XmlBeans options object set to UTF-8 on every call, so callers never share one
 * options instance.
 */
package com.welvolin.continuity.core.policy;

import org.apache.xmlbeans.XmlOptions;

public class XmlOptionsFactory {
    public static final String UTF_8 = "UTF-8";

    public static XmlOptions getXmlOptions() {
        XmlOptions options = new XmlOptions();
        options.setCharacterEncoding(UTF_8);
        return options;
    }
}
