/*
 * Checks what a troubleshooting info object keeps of the properties it is given. The trust store
 * password is masked, while other environment properties pass through unchanged. Application
 * properties keep the order of first insertion, and the first value wins.
 */
package com.welvolin.continuity.core.troubleshoot;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Properties;

import org.junit.Test;

public class ServerTroubleShootInfoTest
{
    @Test
    public void masksTheTrustStorePassword()
    {
        Properties environment = new Properties();
        environment.setProperty("javax.net.ssl.trustStore", "/etc/brs/truststore.jks");
        environment.setProperty("javax.net.ssl.trustStorePassword", "s3cret");
        environment.setProperty("java.version", "1.8.0");

        ServerTroubleShootInfo info = new ServerTroubleShootInfo();
        for (String name : environment.stringPropertyNames())
        {
            info.addEnvironmentProperty(name, environment.getProperty(name));
        }

        // A 6-character value becomes 14 asterisks, so the mask's length is not the value's.
        assertEquals("**************", info.getEnvironmentProperties().get("javax.net.ssl.trustStorePassword"));
        assertEquals("/etc/brs/truststore.jks", info.getEnvironmentProperties().get("javax.net.ssl.trustStore"));
        assertEquals("1.8.0", info.getEnvironmentProperties().get("java.version"));
    }

    @Test
    public void keepsTheFirstValueOfAnApplicationPropertyInOrder()
    {
        TroubleShootInfo info = new ServerTroubleShootInfo();
        info.addApplicationProperty("server.port", "8443");
        info.addApplicationProperty("data.dir", "/var/brs");
        // A second value for server.port is dropped, not swapped in.
        info.addApplicationProperty("server.port", "9443");

        // keySet order matching insertion order shows the map preserves it.
        assertEquals(Arrays.asList("server.port", "data.dir"), Arrays.asList(info.getApplicationProperties().keySet().toArray()));
        assertEquals("8443", info.getApplicationProperties().get("server.port"));
    }
}
