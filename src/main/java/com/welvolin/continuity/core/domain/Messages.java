package com.welvolin.continuity.core.domain;

import com.welvolin.continuity.common.ViewUtil;

/**
 * Access to the messages of the domain layer, held in the application's message bundle.
 */
public class Messages
{
    /**
     * Never throws, as it is called while another exception is being handled.
     *
     * @param key the message key
     * @return the message, or the key itself when the message cannot be found
     */
    public static String getString(String key)
    {
        return ViewUtil.getMessage(key);
    }
}
