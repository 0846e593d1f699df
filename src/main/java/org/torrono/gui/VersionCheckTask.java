package org.torrono.gui;

import java.awt.EventQueue;

import org.torrono.DefaultJdkLocator;
import org.torrono.Settings;

final class VersionCheckTask implements Runnable {
    private final String jdkHome;
    private final Settings settings;
    private final Runnable callback;

    VersionCheckTask(String jdkHome, Settings settings, Runnable callback) {
        this.jdkHome = jdkHome;
        this.settings = settings;
        this.callback = callback;
    }

    public final void run() {
        // Only a non-empty value is cached under "version:" plus the JDK home, and only then is the
        // callback run on the event thread.
        String version = DefaultJdkLocator.fetchJavaVersion(jdkHome);
        if (version != null && version.length() > 0) {
            settings.putCached("version:" + jdkHome, version);
            EventQueue.invokeLater(callback);
        }
    }
}
