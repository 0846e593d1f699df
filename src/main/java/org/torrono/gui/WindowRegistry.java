/*
 * Holds the windows that are currently open. register attaches a WindowRegistrar, which fills and
 * empties the list through windowsOf. getWindows returns a copy, so callers can iterate it while
 * windows open or close.
 */
package org.torrono.gui;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

public final class WindowRegistry {
    private static final WindowRegistry instance = new WindowRegistry();
    private final List windows;

    public static WindowRegistry getInstance() {
        return instance;
    }

    /**
     * A window that is already showing when registered is not added, since windowOpened fires only
     * the first time it becomes visible.
     */
    public final void register(Window window) {
        window.addWindowListener(new WindowRegistrar(this, window));
    }

    public final List getWindows() {
        return new ArrayList(windows);
    }

    static List windowsOf(WindowRegistry registry) {
        return registry.windows;
    }

    public WindowRegistry() {
        windows = new ArrayList();
    }
}
