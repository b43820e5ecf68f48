/*
 * Pairs a file with whether it passed the filters; the one-argument constructor leaves the flag
 * false until setPassedFilter is called, as FilterFileIterator does right after construction.
 */
package com.welvolin.continuity.core.util.file.filter;

import java.io.File;

public class FilteredFile {

    private File file;

    private boolean passedFilter;

    /**
     * Rejects a null file, as the two-argument constructor does too.
     */
    public FilteredFile(File file) {
        super();

        if (file == null) {
            throw new IllegalArgumentException("File [file] argument cannot be null");
        }

        this.file = file;
    }

    public FilteredFile(File file, boolean passedFilter) {
        super();

        if (file == null) {
            throw new IllegalArgumentException("File [file] argument cannot be null");
        }

        this.file = file;
        this.passedFilter = passedFilter;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public boolean passedFilter() {
        return passedFilter;
    }

    public void setPassedFilter(boolean passedFilter) {
        this.passedFilter = passedFilter;
    }

    public String toString() {
        return "File='" + file + "', Passed='" + passedFilter + "'";
    }
}
