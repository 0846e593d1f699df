/*
 * Picks one DialogPanelFactory for the running system in the static initializer: Windows is
 * checked first, then Mac, then Linux. On any other system getPlatform returns null. isSupported
 * is true for exactly those three, so callers can test it before using the factory.
 */
package org.torrono.gui;

import org.torrono.MacosDialogPanelFactory;
import org.torrono.Browser;
import org.torrono.LinuxDialogPanelFactory;
import org.torrono.DialogComponentFactory;

public final class PlatformSupport {
    private static final DialogPanelFactory platform;

    public static DialogPanelFactory getPlatform() {
        return platform;
    }

    public static boolean isSupported() {
        if (Browser.isWindows()) {
            return true;
        } else if (Browser.isMac()) {
            return true;
        } else if (Browser.isLinux()) {
            return true;
        } else {
            return false;
        }
    }

    static {
        platform = Browser.isWindows() ? new DialogComponentFactory() : Browser.isMac() ? new MacosDialogPanelFactory() : Browser.isLinux() ? new LinuxDialogPanelFactory() : null;
    }
}
