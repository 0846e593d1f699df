/*
 * Menu action that asks the frame for a process through MainWindow.getProcessQuery and, if one is
 * returned, wraps it in a DumpWrapper that is handed to MainWindow.runCommand. It starts disabled,
 * so the frame has to enable it before it can fire.
 */
package org.torrono.gui;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.torrono.DumpWrapper;
import org.torrono.ProcessQuery;

/**
 * Action which shows a list of registered JVMs and launches a
 * remote BeanShell console for the selected process.
 */
final class ConsoleAction extends AbstractAction
{
    private final MainWindow frame;

    ConsoleAction(MainWindow frame) {
        this.frame = frame;
        putValue(Action.NAME, "Console");
        putValue(Action.SMALL_ICON, TextComponentUtils.scriptIcon);
        putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_C));
        putValue(Action.SHORT_DESCRIPTION, "Remote BeanShell console");
        putValue(Action.LONG_DESCRIPTION, "Remote BeanShell console");
        setEnabled(false);
    }

    /**
     * Launches the console.
     */
    public final void actionPerformed(ActionEvent e) {
        // A null result means no process was picked, and nothing runs.
        ProcessQuery selectedProcess = MainWindow.getProcessQuery(frame, "j");
        if (selectedProcess != null) {
            // The wrapper gets the flag true along with the frame, while runCommand is called with
            // false.
            DumpWrapper ds = new DumpWrapper(selectedProcess, frame, true);
            MainWindow.runCommand(frame, ds, false);
        }
    }
}
