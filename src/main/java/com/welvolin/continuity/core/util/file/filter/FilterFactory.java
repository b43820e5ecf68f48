/*
 * Chooses which of the three filter classes to build from a fully qualified class name, given
 * either as the class attribute of an XML element or as a plain string.
 */
package com.welvolin.continuity.core.util.file.filter;

import org.w3c.dom.Element;

public class FilterFactory {

    /**
     * The trimmed class attribute must equal one of the canonical names exactly; a null element, a
     * blank name or any other class gives null, and the chosen fromXML checks the attribute again.
     */
    public static AbstractFilter create(Element xml) {
        String clazz;
        if (xml == null) {
            return null;
        }

        if ((clazz = xml.getAttribute("class")) == null) {
            return null;
        }
        if ((clazz = clazz.trim()).length() == 0) {
            return null;
        }

        if (clazz.equals(ContainsTextFilter.class.getCanonicalName())) {
            return ContainsTextFilter.fromXML(xml);
        }
        if (clazz.equals(DirectoryContainsTextFilter.class.getCanonicalName())) {
            return DirectoryContainsTextFilter.fromXML(xml);
        }
        if (clazz.equals(ExtensionFilter.class.getCanonicalName())) {
            return ExtensionFilter.fromXML(xml);
        }

        return null;
    }

    /**
     * Same dispatch for a class name passed as a string; filter, mode and type are handed on
     * unchanged.
     */
    public static AbstractFilter create(String clazz, String filter, String mode, String type) {
        if (clazz == null) {
            return null;
        }
        if ((clazz = clazz.trim()).length() == 0) {
            return null;
        }

        if (clazz.equals(ContainsTextFilter.class.getCanonicalName())) {
            return ContainsTextFilter.create(filter, mode, type);
        }
        if (clazz.equals(DirectoryContainsTextFilter.class.getCanonicalName())) {
            return DirectoryContainsTextFilter.create(filter, mode, type);
        }
        if (clazz.equals(ExtensionFilter.class.getCanonicalName())) {
            return ExtensionFilter.create(filter, mode, type);
        }

        return null;
    }

}
