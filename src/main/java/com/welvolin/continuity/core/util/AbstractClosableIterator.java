package com.welvolin.continuity.core.util;

import java.io.Closeable;
import java.util.Iterator;

/**
 * Implements the raw Iterator type. next() is redeclared to return T so callers need no cast.
 */
public abstract class AbstractClosableIterator<T> implements Closeable, Iterator
{
    /**
     * Close the iterator
     */
    @Override
    public abstract void close();

    /**
     * Get the next element in the list
     *
     * @return the next element
     */
    @Override
    public abstract T next();
}
