/*
 * Helpers for filters: one creates a filter by reflection from a class name, the other combines an
 * ordered array of include and exclude filters into a single accept decision for a file.
 */
package com.welvolin.continuity.core.util.file.filter;

import com.welvolin.continuity.core.exceptions.rtexceptions.ClassLoadException;
import com.welvolin.continuity.core.util.file.FileMode;

import java.io.File;

public class FilterUtil {

    /**
     * Loads the class through this class's own class loader and needs a no-argument constructor; a
     * missing class, a failed instantiation, an inaccessible constructor or a result that is not
     * an AbstractFilter all end in a ClassLoadException.
     */
    public static AbstractFilter loadFilter(String classname) {
        if (classname == null) {
            throw new IllegalArgumentException("String [classname] cannot be null");
        }
        Object object;
        try {
            object = FilterUtil.class.getClassLoader().loadClass(classname).newInstance();
            if (!(object instanceof AbstractFilter)) {
                throw new ClassLoadException("Filter class: " + classname +
                    " could not be loaded since it is not of type AbstractFilter");
            }
            return (AbstractFilter) object;
        } catch (ClassNotFoundException e) {
            throw new ClassLoadException("Filter class was not found", e);
        } catch (InstantiationException e) {
            throw new ClassLoadException("Failed to instantiate Filter class", e);
        } catch (IllegalAccessException e) {
            throw new ClassLoadException("Illegal access for Filter class", e);
        }
    }

    /**
     * Filters are tried in order and the first one that matches decides: INCLUDE accepts, EXCLUDE
     * rejects. A non-matching filter sets the provisional result to false for INCLUDE and true for
     * EXCLUDE, so when nothing matches the last filter decides. Example with [ExtensionFilter
     * ".txt" EXCLUDE, ContainsTextFilter "log" INCLUDE]: "b.txt" is rejected by the first, "a.log"
     * is accepted by the second, and "c.dat" misses both and ends false from the INCLUDE miss. An
     * empty array leaves wasFiltered false and accepts.
     */
    public static boolean acceptFileForFilter(AbstractFilter [] abstractFilters, File file) {

        if (file == null) {
            throw new IllegalArgumentException("File [file] object cannot be null");
        }
        boolean accept = false;
        boolean wasFiltered = false;

        for (AbstractFilter abstractFilter : abstractFilters) {

            accept = abstractFilter.accept(file);
            wasFiltered = true;

            if (accept) {
                if (abstractFilter.getMode().equals(FileMode.INCLUDE)) {
                    break;
                } else if (abstractFilter.getMode().equals(FileMode.EXCLUDE)) {
                    accept = false;
                    break;
                }
            } else {
                // ok to do this since accept is false in this branch
                accept = (abstractFilter.getMode().equals(FileMode.INCLUDE)) ? accept : !accept;
            }
        }
        if (!wasFiltered) {
            accept = true;
        }
        return accept;
    }
}
