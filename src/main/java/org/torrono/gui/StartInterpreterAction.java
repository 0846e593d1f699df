/*
 * Menu action that asks the frame for a process with MainWindow.getProcessQuery and passes it
 * straight to MainWindow.runCommand with the flag false. Unlike ConsoleAction, it does not wrap
 * the query in a DumpWrapper.
 */
package org.torrono.gui;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.torrono.ProcessQuery;

/**
 * Action which shows a list of registered JVMs and launches a
 * remote BeanShell interpreter for the selected process.
 */
final class StartInterpreterAction extends AbstractAction
{
    private final MainWindow frame;

    StartInterpreterAction(MainWindow frame) {
        this.frame = frame;
        putValue(Action.NAME, "Start Interpreter");
        putValue(Action.SMALL_ICON, TextComponentUtils.blankIcon);
        putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_I));
        putValue(Action.SHORT_DESCRIPTION, "Start BeanShell interpreter");
        putValue(Action.LONG_DESCRIPTION, "Start BeanShell interpreter");
        // Starts disabled; the frame has to enable it before the menu item can fire.
        setEnabled(false);
    }

    /**
     * Launches the interpreter.
     */
    public final void actionPerformed(ActionEvent e) {
        ProcessQuery selectedProcess = MainWindow.getProcessQuery(frame, "j");
        // Null means no process was chosen, so nothing is run.
        if (selectedProcess != null) {
            MainWindow.runCommand(frame, selectedProcess, false);
        }
    }
}
