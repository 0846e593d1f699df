/*
 * Menu action that opens ProcessIdDialog seeded with the text of the frame's process id field.
 * When an entry is chosen, it writes that entry's pid back into the field and updates the process
 * tooltip. It is enabled only when PlatformSupport reports support.
 */
package org.torrono.gui;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.torrono.ProcessEntry;

/**
 * Action for searching and selecting a JVM to run the command on.
 */
final class SelectProcessAction extends AbstractAction
{
    private final MainWindow frame;

    SelectProcessAction(MainWindow frame) {
        this.frame = frame;
        putValue(Action.NAME, "Select...");
        putValue(Action.SMALL_ICON, TextComponentUtils.processIcon);
        putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_S));
        putValue(Action.SHORT_DESCRIPTION, "Select process");
        putValue(Action.LONG_DESCRIPTION, "Select process");
        setEnabled(PlatformSupport.isSupported());
    }

    public final void actionPerformed(ActionEvent e) {
        String pid = MainWindow.getProcessIdField(frame).getText();
        ProcessEntry library = ProcessIdDialog.showProcessIdDialog(frame, pid);
        // A null entry leaves the field and the tooltip untouched.
        if (library != null) {
            MainWindow.getProcessIdField(frame).setText(Long.toString(library.getPid()));
            MainWindow.setProcessTooltip(frame, library);
        }
    }
}
