/*
 * Rebuilds the external tools menu each time it opens. The first two fixed items stay, and every
 * later item is untracked from the owner's button tracker and removed. Then one item per loaded
 * tool is added and tracked. Cancel and deselect do nothing.
 */
package org.torrono.gui;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

import org.torrono.FileWriteStep;
import org.torrono.ExternalTool;

final class ExternalToolsMenuListener implements MenuListener {
    private final JMenu menu;
    private final MainWindow owner;

    private ExternalToolsMenuListener(MainWindow owner, JMenu menu, byte dummy) {
        this.owner = owner;
        this.menu = menu;
    }

    public final void menuCanceled(MenuEvent event) {
    }

    public final void menuDeselected(MenuEvent event) {
    }

    public final void menuSelected(MenuEvent event) {
        // Keep the first two items, rebuild the rest.
        for (int count = menu.getItemCount(); count-- > 2; ) {
            // Index 2 is used on every pass because each removal shifts the next item down into
            // that slot; with 5 items the loop runs 3 times. Untracking comes first, while
            // getItem(2) still returns the item being removed.
            MainWindow.getButtonTracker(owner).untrack(menu.getItem(2));
            menu.remove(2);
        }

        ExternalTool entries[] = FileWriteStep.loadExternalTools();
        for (int num = 0; num < entries.length; num++) {
            ExternalTool entry = entries[num];
            JMenuItem item = new JMenuItem(new ExternalToolAction(this, entry));
            menu.add(item);
            MainWindow.getButtonTracker(owner).track(item);
        }

    }

    /**
     * Static accessor for the owner window; each tool action receives this listener rather than
     * the window itself.
     */
    static MainWindow getOwner(ExternalToolsMenuListener listener) {
        return listener.owner;
    }

    ExternalToolsMenuListener(MainWindow owner, JMenu menu) {
        this(owner, menu, (byte) 0);
    }
}
