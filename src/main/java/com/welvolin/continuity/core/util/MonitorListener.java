package com.welvolin.continuity.core.util;

/**
 * Interface MonitorListener
 */
public interface MonitorListener extends ModelListener< Monitor >
{
}
