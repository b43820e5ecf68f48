package com.welvolin.continuity.core.net.shared;

import com.welvolin.continuity.core.util.file.FileMode;
import com.welvolin.continuity.core.util.file.filter.AbstractFilter;

import java.io.File;

/**
 * A utility class to contain a selected item.  For example when an user
 * selects a file or set of files via the user interface we must store the selections and then provide the item to be
 * backed up along with the mode; inclusion or exclusion.
 *
 */
public class SelectionItem {
    private File item;
    private AbstractFilter[] filters;
    /**
     * The four-argument constructor always overwrites this default, so passing a null mode leaves
     * mode null.
     */
    private FileMode mode = FileMode.INCLUDE;
    private Version version;

    /**
     * Constructor
     *
     * @param item the item to be backed up
     * @param version version of the file to restore
     */
    public SelectionItem(File item, Version version) {
        this(item, FileMode.INCLUDE, version);
    }

    /**
     * Constructor
     *
     * @param item   the item to be either included in or excluded from the backup depending upon mode
     * @param mode   the inclusion or exclusion mode
     * @param version version of the file to restore
     */
    public SelectionItem(File item, FileMode mode, Version version) {
        // Uses an empty array rather than null, so callers can iterate the filters without a null
        // check.
        this(item, new AbstractFilter[0], mode, version);
    }

    /**
     * Constructor
     *
     * @param item   the item to be backed up
     * @param filter the filter to apply to the current item
     */
    public SelectionItem(File item, AbstractFilter filter) {
        this(item, filter, FileMode.INCLUDE);
    }

    /**
     * Constructor
     *
     * @param item   the item to be either included in or excluded from the backup depending upon mode
     * @param filter the filter to apply to the current item
     * @param mode   the inclusion or exclusion mode
     */
    public SelectionItem(File item, AbstractFilter filter, FileMode mode) {
        // A null filter becomes a one-element array holding null, not an empty array. Filter-based
        // constructors set no version.
        this(item, new AbstractFilter[]{filter}, mode, null);
    }

    /**
     * Constructor
     *
     * @param item    the item to be backed up
     * @param filters the filters to apply to the current item
     */
    public SelectionItem(File item, AbstractFilter[] filters) {
        this(item, filters, FileMode.INCLUDE, null);
    }

    /**
     * Constructor
     *
     * @param item    the item to be either included in or excluded from the backup depending upon mode
     * @param filters the filters to apply to the current item
     * @param mode    the inclusion or exclusion mode
     * @param version version of file to restore
     */
    public SelectionItem(File item, AbstractFilter[] filters, FileMode mode, Version version)
            throws IllegalArgumentException {
        // Only the item is required; filters, mode and version may all be null.
        if (item == null) {
            throw new IllegalArgumentException("Invalid selection item");
        }

        this.item = item;
        // A null filters argument becomes an empty array. A given array is stored without copying,
        // so later changes by the caller show through here.
        this.filters = (filters == null) ? new AbstractFilter[0] : filters;
        this.mode = mode;
        this.version = version;
    }

    /**
     * @return the selection item
     */
    public File getSelectionItem() {
        return item;
    }

    /**
     * @return the selection filters
     */
    public AbstractFilter[] getSelectionFilters() {
        // Returns the internal array itself, so changes made to it affect this item.
        return filters;
    }

    /**
     * @return the inclusion or exclusion mode
     */
    public FileMode getMode() {
        return mode;
    }

    /**
     * @return the version
     */
    public Version getVersion() {
        return version;
    }
}
