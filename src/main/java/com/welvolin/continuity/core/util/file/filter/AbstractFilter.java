/*
 * Base type for name filters: each holds a pattern string, an include or exclude mode (default
 * INCLUDE) and a filter type (default FILE_FILTER), and subclasses supply the match tests and the
 * XML output. Equality and hashing both rest on exactly those three values, so filters with the
 * same settings behave alike as set or map keys.
 */
package com.welvolin.continuity.core.util.file.filter;

import com.welvolin.continuity.core.util.file.FileMode;

import java.io.FileFilter;
import java.io.IOException;
import java.util.Objects;

import javax.xml.stream.XMLStreamWriter;

public abstract class AbstractFilter implements FileFilter, Cloneable {

    private String filter;
    private FileMode mode = FileMode.INCLUDE;
    private FilterType type = FilterType.FILE_FILTER;

    public String getFilter() {
        return filter;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public FileMode getMode() {
        return mode;
    }

    public void setMode(FileMode mode) {
        this.mode = mode;
    }

    public FilterType getType() {
        return type;
    }

    public void setType(FilterType type) {
        this.type = type;
    }

    /**
     * Object.clone copies the three fields as they are, which is enough because they hold a String
     * and two enum values.
     */
    public AbstractFilter clone() throws CloneNotSupportedException {
        return (AbstractFilter) super.clone();
    }

    public abstract boolean accept(String directory, String filename);

    public abstract void toXML(XMLStreamWriter writer) throws IOException;

    /**
     * Equal only to an object of the same runtime class whose mode, type and filter all match; on
     * any mismatch, or a null value on the other side, it falls back to Object identity, so a
     * filter still equals itself.
     */
    public boolean equals(Object obj) {
        if (obj == null || obj.getClass() != getClass()) {
            return super.equals(obj);
        }
        AbstractFilter objFilter = (AbstractFilter) obj;

        if (objFilter.getMode() == null || !objFilter.getMode().equals(this.getMode())) {
            return super.equals(obj);
        }
        if (objFilter.getType() == null || !objFilter.getType().equals(this.getType())) {
            return super.equals(obj);
        }
        if (objFilter.getFilter() == null || !objFilter.getFilter().equals(this.getFilter())) {
            return super.equals(obj);
        }
        return true;
    }

    public int hashCode() {
        return Objects.hash(getFilter(), getMode(), getType());
    }

    public String toString() {
        return "filter: [" + this.getFilter() + "] - mode: [" + this.getMode() + "] - type: [" + this.getType() + "]";
    }

}
