package org.torrono;

import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * Brings the Auto scroll item's check icon up to date each time the Edit menu opens.
 */
final class AutoScrollMenuListener implements MenuListener {

    private final AutoScrollAction autoScrollAction;

    AutoScrollMenuListener(AutoScrollAction autoScrollAction) {
        this.autoScrollAction = autoScrollAction;
    }

    /**
     * Runs each time the menu opens, so the icon always matches the current auto-scroll state.
     */
    public final void menuSelected(MenuEvent e) {
        autoScrollAction.updateIcon();
    }

    /**
     * Closing or cancelling the menu has nothing to update.
     */
    public final void menuDeselected(MenuEvent e) { /* empty block */ }

    public final void menuCanceled(MenuEvent e) { /* empty block */ }
}
