/*
 * Two filter kinds, each with a numeric id and the string used for the type attribute in filter
 * XML.
 */
package com.welvolin.continuity.core.util.file.filter;

public enum FilterType {

    DIRECTORY_FILTER(0, "directory"),
    FILE_FILTER(1,"file");

    private int id;

    private String xmlValue;

    FilterType(int id, String xmlValue) {
        this.id = id;
        this.xmlValue = xmlValue;
    }

    public int getId() {
        return this.id;
    }

    public static FilterType getFilterType(int id) {
        for (FilterType filterType : FilterType.values()) {
            if (filterType.getId() == id) {
                return filterType;
            }
        }
        return null;
    }

    /**
     * Looks up by XML value with a case-sensitive match, so "directory" resolves while "Directory"
     * or null returns null.
     */
    public static FilterType getFilterType(String value) {
        for (FilterType filterType : FilterType.values()) {
            if (filterType.xmlValue.equals(value)) {
                return filterType;
            }
        }
        return null;
    }


    public String getXmlValue() {
        return xmlValue;
    }
}
