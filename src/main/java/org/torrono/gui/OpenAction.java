package org.torrono.gui;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * Action for opening a file.
 */
final class OpenAction extends AbstractAction
{
    private final MainWindow frame;

    /**
     * Creates an open action.
     */
    OpenAction(MainWindow frame) {
        this.frame = frame;
        putValue(Action.NAME, "Open...");
        putValue(Action.SMALL_ICON, MainWindow.getOpenIcon());
        putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_O));
        putValue(Action.SHORT_DESCRIPTION, "Opens an existing file");
        putValue(Action.LONG_DESCRIPTION, "Opening file...");
    }

    /**
     * Shows the file open dialog and loads a file into the frame.
     */
    public final void actionPerformed(ActionEvent e) {
        // Stops before any file dialog appears when confirmDiscardChanges returns false.
        if (!MainWindow.confirmDiscardChanges(frame)) {
            return;
        }
        String name;
        // A null name opens nothing.
        if ((name = frame.chooseFile("Open File", true)) != null) {
            MainWindow.openFile(frame, name);
        }
    }
}
