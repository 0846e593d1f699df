package org.torrono.gui;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.KeyStroke;

/**
 * Action which puts the window forward.
 */
final class ActivateWindowAction extends AbstractAction {
    private final String title;
    private final WindowFrame window;
    private final int index;

    /**
     * Creates an action which puts the window forward.
     *
     * @param title the title of the window.
     * @param window the window to activate.
     * @param index the position of the window in the list
     */
    ActivateWindowAction(WindowMenuListener l, String title, WindowFrame window, int index) {
        // The listener l is accepted but not stored.
        this.title = title;
        this.window = window;
        this.index = index;
        setEnabled(true);
        // The title is fixed when the action is built and does not follow later title changes.
        putValue(Action.NAME, this.title);
        Icon icon;
        // The window that has a focus owner gets a check mark. All others get the blank icon so
        // the labels stay aligned.
        Component owner = this.window.getFocusOwner();
        if (owner != null) {
            // Focus is read once here, so the mark shows focus as it was when the action was
            // built.
            icon = TextComponentUtils.checkIcon;
        }
        else {
            icon = TextComponentUtils.blankIcon;
        }
        putValue(Action.SMALL_ICON, icon);
        // Only indexes 0 to 9 get an accelerator from KeyBindings, so only the first ten windows
        // have a shortcut.
        if (this.index < 10) {
            // With MacKeyBindings, index 3 gives Command+3.
            KeyStroke ks = KeyBindings.getDigitKeyStroke(this.index);
            putValue(Action.ACCELERATOR_KEY, ks);
        }
        putValue(Action.SHORT_DESCRIPTION, "");
        putValue(Action.LONG_DESCRIPTION, "");
    }

    public final void actionPerformed(ActionEvent e) {
        // Activation only brings the window to the front. The menu is rebuilt the next time it
        // opens.
        window.toFront();
    }
}
