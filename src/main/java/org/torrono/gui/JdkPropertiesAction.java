/*
 * Opens the JDK page of the preferences from a menu; the frame is both the receiver of
 * showPreferences and its first argument.
 */
package org.torrono.gui;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * Menu entry that passes the "JDK" section to the frame's showPreferences; it is enabled from
 * construction.
 */
final class JdkPropertiesAction extends AbstractAction
{
    private final MainWindow frame;

    JdkPropertiesAction(MainWindow frame) {
        this.frame = frame;
        // Same name and P mnemonic as the other properties actions; only the section string passed
        // to showPreferences differs.
        putValue(Action.NAME, "Properties...");
        putValue(Action.SMALL_ICON, TextComponentUtils.blankIcon);
        putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_P));
        putValue(Action.SHORT_DESCRIPTION, "JDK properties");
        putValue(Action.LONG_DESCRIPTION, "JDK properties");
        setEnabled(true);
    }

    public final void actionPerformed(ActionEvent e) {
        frame.showPreferences(frame, "JDK");
    }
}
