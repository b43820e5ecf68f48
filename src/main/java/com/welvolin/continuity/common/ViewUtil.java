package com.welvolin.continuity.common;

import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * Access to the display messages of the application, held in the bundle
 * <code>com/welvolin/continuity/common/messages.properties</code>.
 */
public class ViewUtil
{
    private static final String BUNDLE_NAME = "com.welvolin.continuity.common.messages";

    private static final Logger LOG = Logger.getLogger(ViewUtil.class);

    /**
     * Never throws, as it is called from static and enum initialisers.
     *
     * @param key the message key
     * @return the message, or the key itself when the message cannot be found
     */
    public static String getMessage(String key)
    {
        try
        {
            return ResourceBundle.getBundle(BUNDLE_NAME).getString(key);
        }
        catch (Exception e)
        {
            LOG.warn("No message found for key " + key, e);
            return key;
        }
    }
}
