/*
 * Matches files whose name ends with the filter text, ignoring case on both sides, so filter
 * ".txt" accepts "Notes.TXT". The match is a plain suffix test, so filter "txt" without a dot
 * would also accept "mytxt". Construction from XML or from strings follows the same rules as the
 * other filters.
 */
package com.welvolin.continuity.core.util.file.filter;

import com.welvolin.continuity.core.util.file.FileMode;

import java.io.File;
import java.io.IOException;

import javax.xml.stream.XMLStreamWriter;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Element;

public class ExtensionFilter extends AbstractFilter {

    /**
     * Returns null for a null element, a class attribute that is blank or names another class, a
     * missing base child, or any exception; otherwise unrecognized mode or type values keep
     * INCLUDE and FILE_FILTER.
     */
    public static ExtensionFilter fromXML(Element xml) {
        String clazz = null;
        ExtensionFilter filter = null;

        if (xml == null) {
            return null;
        }

        if ((clazz = xml.getAttribute("class")) == null) {
            return null;
        }
        if ((clazz = clazz.trim()).length() == 0) {
            return null;
        }
        if (!clazz.equals(ExtensionFilter.class.getCanonicalName())) {
            return null;
        }

        try {
            XPath xpath = XPathFactory.newInstance().newXPath();
            Element base = (Element) xpath.evaluate("base", xml, XPathConstants.NODE);
            if (base == null) {
                return null;
            }

            String xfilter = base.getAttribute("filter");
            String xmode = base.getAttribute("mode");
            String xtype = base.getAttribute("type");

            filter = new ExtensionFilter();
            if (xfilter != null) {
                filter.setFilter(xfilter);
            }
            FileMode mode;
            if (xmode != null) {
                if ((mode = FileMode.getFileMode(xmode)) != null) {
                    filter.setMode(mode);
                }
            }
            FilterType type;
            if (xtype != null) {
                if ((type = FilterType.getFilterType(xtype)) != null) {
                    filter.setType(type);
                }
            }
            return filter;
        } catch (Exception x) {
            return null;
        }
    }

    /**
     * String counterpart of fromXML; null arguments are skipped so the defaults remain.
     */
    public static ExtensionFilter create(String xfilter, String xmode, String xtype) {
        ExtensionFilter filter = null;

        try {
            filter = new ExtensionFilter();
            if (xfilter != null) {
                filter.setFilter(xfilter);
            }
            FileMode mode;
            if (xmode != null) {
                if ((mode = FileMode.getFileMode(xmode)) != null) {
                    filter.setMode(mode);
                }
            }
            FilterType type;
            if (xtype != null) {
                if ((type = FilterType.getFilterType(xtype)) != null) {
                    filter.setType(type);
                }
            }
            return filter;
        } catch (Exception x) {
            return null;
        }
    }

    /**
     * Lowercases both the file's name and the filter before the suffix test; only the name is
     * examined, not the parent path.
     */
    public boolean accept(File file) {
        if (file.getName().toLowerCase().endsWith(getFilter().toLowerCase())) {
            return true;
        }
        return false;
    }

    /**
     * Serializes to the filter and base elements that fromXML parses, turning any writer failure
     * into an IOException that keeps only the message.
     */
    public void toXML(XMLStreamWriter writer) throws IOException {
        try {
            writer.writeStartElement("filter");
            writer.writeAttribute("class", this.getClass().getCanonicalName());
            writer.writeStartElement("base");
            writer.writeAttribute("filter", this.getFilter());
            writer.writeAttribute("mode", this.getMode().getXmlValue());
            writer.writeAttribute("type", this.getType().getXmlValue());
            writer.writeEndElement();
            writer.writeEndElement();
        } catch (Exception x) {
            throw new IOException(x.getMessage());
        }
    }

    /**
     * Same suffix rule applied to the filename string; the directory is ignored and a null
     * filename yields false.
     */
    public boolean accept(String directory, String filename) {
        if (filename != null && filename.toLowerCase().endsWith(getFilter().toLowerCase())) {
            return true;
        }
        return false;
    }

}
