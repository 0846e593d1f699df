package org.torrono.gui;

import java.awt.EventQueue;

import org.torrono.DefaultJdkLocator;
import org.torrono.Settings;

final class VersionCheckTask implements Runnable {
    private final String versionName;
    private final Settings settings;
    private final Runnable callback;

    VersionCheckTask(String versionName, Settings settings, Runnable callback) {
        this.versionName = versionName;
        this.settings = settings;
        this.callback = callback;
    }

    public final void run() {
        // Only a non-empty value is cached under "version:" plus the name, and only then is the
        // callback run on the event thread.
        String version = DefaultJdkLocator.fetchJavaVersion(versionName);
        if (version != null && version.length() > 0) {
            settings.putCached("version:" + versionName, version);
            EventQueue.invokeLater(callback);
        }
    }
}
