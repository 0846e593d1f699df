/*
 * Menu action that opens a preferences page for thread dumps, using the frame both as the receiver
 * of showPreferences and as its first argument.
 */
package org.torrono.gui;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

final class ThreadDumpPropertiesAction extends AbstractAction
{
    private final MainWindow frame;

    ThreadDumpPropertiesAction(MainWindow frame) {
        this.frame = frame;
        // The name and P mnemonic match the other properties actions; the short description, which
        // Swing shows as a tooltip, is what tells them apart.
        putValue(Action.NAME, "Properties...");
        putValue(Action.SMALL_ICON, TextComponentUtils.blankIcon);
        putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_P));
        putValue(Action.SHORT_DESCRIPTION, "Thread dump properties");
        putValue(Action.LONG_DESCRIPTION, "Thread dump properties");
        // Enabled from construction; passes the "Thread dump" section to showPreferences.
        setEnabled(true);
    }

    public final void actionPerformed(ActionEvent e) {
        frame.showPreferences(frame, "Thread dump");
    }
}
