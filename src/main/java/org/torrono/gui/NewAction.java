package org.torrono.gui;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * Action for creating a new file.
 */
final class NewAction extends AbstractAction
{
    private final MainWindow frame;

    /**
     * Creates an action for new files.
     */
    NewAction(MainWindow frame) {
        this.frame = frame;
        putValue(Action.NAME, "New");
        putValue(Action.SMALL_ICON, MainWindow.getNewIcon());
        putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_N));
        putValue(Action.SHORT_DESCRIPTION, "Creates a new file");
        putValue(Action.LONG_DESCRIPTION, "Creating new file...");
    }

    /**
     * Creates a new file.
     */
    public final void actionPerformed(ActionEvent e) {
        // Stops without creating a file when confirmDiscardChanges returns false.
        if (!MainWindow.confirmDiscardChanges(frame)) {
            return;
        }
        // The new file is created with an empty string as its name.
        MainWindow.newDocument(frame, "");
    }
}
