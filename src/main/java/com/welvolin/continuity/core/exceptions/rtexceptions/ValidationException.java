/*
 * Collects validation failures as a composite: one exception holds a list of child exceptions,
 * joins their messages on demand and can be iterated over. Callers add children and check
 * hasErrors to decide whether there is anything to report.
 */
package com.welvolin.continuity.core.exceptions.rtexceptions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class ValidationException
    extends RuntimeException
    implements Iterable
{
    /**
     * Default Qualifier
     */
    private static final long serialVersionUID = 7856484277493191950L;

    /**
     * List of errors
     */
    private List<ValidationException> errors;

    /**
     * Constructor
     */
    public ValidationException()
    {
        errors = new ArrayList<ValidationException>();
    }

    public ValidationException(String message)
    {
        super(message);
        this.errors = new ArrayList<ValidationException>();
    }

    /**
     * Constructor
     *
     * @param message
     * @param e
     */
    public ValidationException(String message, Exception e)
    {
        super(message, e);
        this.errors = new ArrayList<ValidationException>();
    }

    /**
     * @inheritDoc
     */
    public String getMessage()
    {
        // With no children this acts as a plain exception and reports its own message; once any
        // child is added, the constructor's message is no longer returned.
        if (errors.size() < 1)
        {
            return super.getMessage();
        }

        StringBuffer buf = new StringBuffer();
        for (ValidationException error : errors)
        {
            // Each child message is followed by a bar, so children saying "a" and "b" give "a|b|".
            // A child with children of its own contributes its joined form, and a null message
            // appends "null".
            buf.append(error.getMessage()).append("|");
        }
        return buf.toString();
    }

    /**
     * Add Errors
     *
     * @param e
     */
    public void add(ValidationException e)
    {
        errors.add(e);
    }

    /**
     * Unmodifiable list of errors
     */
    public Collection<ValidationException> list()
    {
        // Read-only view over the live list, so children added later show through it.
        return Collections.unmodifiableCollection(errors);
    }

    /**
     * Size of Errors
     *
     * @return
     */
    public int size()
    {
        return errors.size();
    }

    /**
     * Has Errors
     *
     * @return
     */
    public boolean hasErrors()
    {
        return size() > 0;
    }

    /**
     * @inheritDoc
     */
    @Override
    public Iterator<ValidationException> iterator()
    {
        // This iterator comes from the list itself, so calling its remove deletes children, unlike
        // the list view.
        return errors.iterator();
    }
}
