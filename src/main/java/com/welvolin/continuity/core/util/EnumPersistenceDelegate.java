package com.welvolin.continuity.core.util;

import java.beans.Encoder;
import java.beans.Expression;
import java.beans.Introspector;
import java.beans.PersistenceDelegate;

import org.apache.log4j.Logger;

/**
 * Bean persistence delegate for enums: an enum constant is written as a call to <code>valueOf(name)</code>
 * of its enum class.
 */
public class EnumPersistenceDelegate extends PersistenceDelegate
{
    private static final Logger LOG = Logger.getLogger(EnumPersistenceDelegate.class);

    /**
     * Registers the delegate for the enum class of the given constants. Never throws, as it is called while
     * the enum class is initialised.
     *
     * @param values the constants of the enum class
     */
    public static void installFor(Enum<?>[] values)
    {
        try
        {
            if(values.length > 0)
            {
                Class<?> type = values[0].getDeclaringClass();
                Introspector.getBeanInfo(type).getBeanDescriptor().setValue("persistenceDelegate", new EnumPersistenceDelegate());
            }
        }
        catch (Exception e)
        {
            LOG.warn("Unable to install the enum persistence delegate", e);
        }
    }

    @Override
    protected boolean mutatesTo(Object oldInstance, Object newInstance)
    {
        return oldInstance == newInstance;
    }

    @Override
    protected Expression instantiate(Object oldInstance, Encoder out)
    {
        Enum<?> value = (Enum<?>) oldInstance;
        return new Expression(value, value.getDeclaringClass(), "valueOf", new Object[]{value.name()});
    }
}
