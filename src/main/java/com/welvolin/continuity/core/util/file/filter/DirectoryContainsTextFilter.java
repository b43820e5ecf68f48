/*
 * Matches files that lie at any depth under a directory with the filter's name, comparing names
 * case-insensitively and walking up the path one parent at a time. It shares the XML format and
 * the string-based construction of the other filters, and the string form of accept looks only at
 * the directory argument.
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

public class DirectoryContainsTextFilter extends AbstractFilter {

    /**
     * Accepts only an element whose trimmed class attribute is this class's canonical name and
     * which has a base child; values there that FileMode or FilterType do not recognize leave the
     * defaults in place, and any parse exception gives null.
     */
    public static DirectoryContainsTextFilter fromXML(Element xml) {
        String clazz = null;
        DirectoryContainsTextFilter filter = null;

        if (xml == null) {
            return null;
        }

        if ((clazz = xml.getAttribute("class")) == null) {
            return null;
        }
        if ((clazz = clazz.trim()).length() == 0) {
            return null;
        }
        if (!clazz.equals(DirectoryContainsTextFilter.class.getCanonicalName())) {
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

            filter = new DirectoryContainsTextFilter();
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
     * Builds the filter from strings by the same rules as fromXML, returning null only if an
     * exception escapes.
     */
    public static DirectoryContainsTextFilter create(String xfilter, String xmode, String xtype) {
        DirectoryContainsTextFilter filter = null;

        try {
            filter = new DirectoryContainsTextFilter();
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

    public boolean accept(File pathname) {
        return parentNameEquals(pathname);
    }

    /**
     * Checks the given file's own name first, then each ancestor from getParentFile until that
     * returns null. Example with filter "build" and path /proj/Build/out/a.class: "a.class" and
     * "out" fail, "Build" matches ignoring case, so the result is true. A path with no matching
     * segment ends past the root and returns false.
     */
    private boolean parentNameEquals(File parent) {
        if (parent == null) {
            return false;
        }
        if (parent.getName().equalsIgnoreCase(getFilter())) {
            return true;
        }
        return parentNameEquals(parent.getParentFile());
    }

    /**
     * Output has the same shape as the other filters: a filter element with the class attribute
     * and a nested base element with filter, mode and type.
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
     * Only the directory string is tested, turned into a File so the same upward walk applies; the
     * filename plays no part and a null directory gives false.
     */
    public boolean accept(String directory, String filename) {
        if (directory != null && parentNameEquals(new File(directory))) {
            return true;
        }
        return false;
    }

}
