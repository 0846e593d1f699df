/*
 * Menu item, enabled from construction, that opens the frame's preferences on the "External"
 * section when it fires.
 */
package org.torrono.gui;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * Shows the properties of external commands.
 */
final class ExternalPropertiesAction extends AbstractAction
{
    private final MainWindow frame;

    ExternalPropertiesAction(MainWindow frame) {
        this.frame = frame;
        // Shares the name "Properties..." and the P mnemonic with the other properties actions, so
        // only the section string passed to showPreferences tells them apart.
        putValue(Action.NAME, "Properties...");
        putValue(Action.SMALL_ICON, TextComponentUtils.blankIcon);
        putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_P));
        putValue(Action.SHORT_DESCRIPTION, "External properties");
        putValue(Action.LONG_DESCRIPTION, "External properties");
        setEnabled(true);
    }

    public final void actionPerformed(ActionEvent e) {
        frame.showPreferences(frame, "External");
    }
}
