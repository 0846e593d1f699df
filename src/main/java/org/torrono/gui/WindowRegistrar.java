/*
 * Keeps the registry's window list in step with one window's life. The window is added when it
 * opens and removed on closing or closed. Both removal events call remove, so the second finds
 * nothing and List.remove just returns false.
 */
package org.torrono.gui;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class WindowRegistrar extends WindowAdapter {
    private final Window window;
    private final WindowRegistry registry;

    WindowRegistrar(WindowRegistry registry, Window window) {
        this.registry = registry;
        this.window = window;
    }

    public final void windowClosed(WindowEvent ev) {
        WindowRegistry.windowsOf(registry).remove(window);
    }

    public final void windowClosing(WindowEvent ev) {
        WindowRegistry.windowsOf(registry).remove(window);
    }

    public final void windowOpened(WindowEvent ev) {
        WindowRegistry.windowsOf(registry).add(window);
    }
}
