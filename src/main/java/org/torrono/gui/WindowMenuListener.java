package org.torrono.gui;

import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * Fills the menu with the open windows whenever it is shown.
 */
final class WindowMenuListener implements MenuListener {

    private final JMenu menu;

    /**
     * Create a menu listener on the passed menu.
     *
     * @param menu the menu to update.
     */
    WindowMenuListener(JMenu menu) {
        this.menu = menu;
    }

    public final void menuCanceled(MenuEvent e) {}

    public final void menuDeselected(MenuEvent e) {
        // Items are dropped on close, so a stale window list is never kept between openings.
        menu.removeAll();
    }

    public final void menuSelected(MenuEvent e) {
        // Cleared again before filling, so items are never duplicated if no deselect came first.
        menu.removeAll();
        int index = 0;
        // Indexes start at 0 and follow the registry order, which decides which ten windows get
        // accelerators. The cast is unchecked.
        for (WindowFrame w : (List<WindowFrame>) WindowRegistry.getInstance().getWindows()) {
            String name = w.getTitle();
            JMenuItem item = new JMenuItem(new ActivateWindowAction(this, name, w, index++));
            menu.add(item);
        }
    }
}
