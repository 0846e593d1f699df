/*
 * Checks that Settings stores its values in a versioned properties file under user.home, that an
 * empty key is saved and read like any other, and that lookupProperty prefers a system property,
 * then a cached value, then a stored one, then the default.
 */
package org.torrono;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class SettingsTest {

    @Test
    public void savesAndLoadsTheFileInTheUserHomeWithTheBlankKeys() throws Exception {
        String home = System.getProperty("user.home");
        File dir = Files.createTempDirectory("settings").toFile();
        // Settings is expected to read user.home when constructed, so the property points at a
        // temp directory before each new Settings() and is restored in finally for later tests.
        System.setProperty("user.home", dir.getPath());
        try {
            Settings first = new Settings();
            assertEquals("fallback", first.lookupProperty("", "fallback"));
            first.setProperty("", "blank");
            first.setProperty("com.torrono.stacktrace.options", "ts");
            first.save();
            assertTrue(new File(dir, ".stacktrace.2.5.properties").isFile());

            Settings second = new Settings();
            assertEquals("ts", second.getProperty("com.torrono.stacktrace.options"));
            assertEquals("blank", second.lookupProperty("", "fallback"));
            // Loading the saved file is expected to record the running VERSION both as a stored
            // property and as the cached last version.
            assertEquals(VersionInfo.VERSION, second.getProperty("com.torrono.stacktrace.version"));
            assertEquals(VersionInfo.VERSION, second.getCached("com.torrono.stacktrace.last.version"));
        } finally {
            System.setProperty("user.home", home);
        }
    }

    @Test
    public void systemPropertiesComeBeforeCachedAndStoredValues() {
        Settings settings = new Settings();
        settings.setProperty("com.torrono.test.key", "stored");
        assertEquals("stored", settings.lookupProperty("com.torrono.test.key", "def"));
        settings.putCached("com.torrono.test.key", "cached");
        // Each layer set here overrides the one before it; clearing the system property in finally
        // keeps it from leaking into other tests in this JVM.
        assertEquals("cached", settings.lookupProperty("com.torrono.test.key", "def"));
        System.setProperty("com.torrono.test.key", "system");
        try {
            assertEquals("system", settings.lookupProperty("com.torrono.test.key", "def"));
        } finally {
            System.clearProperty("com.torrono.test.key");
        }
    }
}
