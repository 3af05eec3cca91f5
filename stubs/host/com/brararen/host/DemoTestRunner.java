// Stand-in for the phone with the demo installed: a Robolectric runner that loads the demo's own manifest and resources.
package com.brararen.host;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs the upnp demo (package com.brivelia.upnp.demo) under Robolectric: its manifest and
 * resources come from its own .ap_ (target/upnp-demo.ap_, written by the second aapt run), named
 * by the system property upnp.demo.apk or else by /com/brararen/host/upnp-demo.properties.
 */
public class DemoTestRunner extends RobolectricTestRunner {
    public DemoTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    /**
     * Robolectric's own reads com/android/tools/test_config.properties; here upnp.demo.apk, or
     * else the demo's properties file, names the resources.
     */
    @Override
    protected Properties getBuildSystemApiProperties() {
        Properties properties = new Properties();
        String apk = System.getProperty("upnp.demo.apk");
        if (apk != null) {
            properties.setProperty("android_resource_apk", apk);
            return properties;
        }
        try (InputStream in = DemoTestRunner.class.getResourceAsStream("/com/brararen/host/upnp-demo.properties")) {
            if (in == null) {
                throw new IllegalStateException("upnp-demo.properties not on the test classpath");
            }
            properties.load(in);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return properties;
    }
}
