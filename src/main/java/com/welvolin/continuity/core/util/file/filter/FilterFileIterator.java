/*
 * Wraps a FileIterator and pairs every file it yields with the result of
 * FilterUtil.acceptFileForFilter over the given filters, so rejected files are still returned,
 * only flagged. hasNext and remove go straight to the wrapped iterator.
 */
package com.welvolin.continuity.core.util.file.filter;

import com.welvolin.continuity.core.util.FileIterator;

import java.util.Iterator;

public class FilterFileIterator implements Iterator<FilteredFile> {

    private AbstractFilter[] filters;

    private FileIterator fileIterator;

    /**
     * Both arguments are required; an empty filter array is allowed and makes every file pass.
     */
    public FilterFileIterator(FileIterator fileIterator, AbstractFilter... filters) {
        super();

        if (fileIterator == null) {
            throw new IllegalArgumentException("FileIterator [fileIterator] argument cannot be null");
        }
        if (filters == null) {
            throw new IllegalArgumentException("AbstractFilter... [filters] argument cannot be null");
        }
        this.fileIterator = fileIterator;
        this.filters = filters;
    }

    public boolean hasNext() {
        return fileIterator.hasNext();
    }

    public FilteredFile next() {
        FilteredFile filteredFile = new FilteredFile(fileIterator.next());
        
        filteredFile.setPassedFilter(FilterUtil.acceptFileForFilter(filters,filteredFile.getFile()));

        return filteredFile;
    }

    public void remove() {
        fileIterator.remove();
    }

}
