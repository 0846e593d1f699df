package org.torrono.gui;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * Shows the properties of the scripts.
 */
final class ScriptsPropertiesAction extends AbstractAction
{
    private final MainWindow frame;

    ScriptsPropertiesAction(MainWindow frame) {
        this.frame = frame;
        // This shares the name and mnemonic of the other Properties actions and passes "Scripts"
        // to showPreferences.
        putValue(Action.NAME, "Properties...");
        putValue(Action.SMALL_ICON, TextComponentUtils.blankIcon);
        putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_P));
        putValue(Action.SHORT_DESCRIPTION, "Scirpts properties");
        putValue(Action.LONG_DESCRIPTION, "Scirpts properties");
        setEnabled(true);
    }

    public final void actionPerformed(ActionEvent e) {
        frame.showPreferences(frame, "Scripts");
    }
}
