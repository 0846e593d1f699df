package org.torrono.gui;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * Saves currently opened file in the new location.
 */
final class SaveAsAction extends AbstractAction
{
    private final MainWindow frame;

    /**
     * setEnabled is never called, so the action keeps the AbstractAction default of enabled.
     */
    SaveAsAction(MainWindow frame) {
        this.frame = frame;
        putValue(Action.NAME, "Save As...");
        putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_A));
        putValue(Action.SHORT_DESCRIPTION, "Saves the open file under a new name");
        putValue(Action.LONG_DESCRIPTION, "Saving...");
        putValue(Action.SMALL_ICON, TextComponentUtils.blankIcon);
    }

    /**
     * Saves the current file in a new location.
     */
    public final void actionPerformed(ActionEvent e) {
        // All of the work is done by MainWindow.saveAs.
        MainWindow.saveAs(frame);
    }
}
