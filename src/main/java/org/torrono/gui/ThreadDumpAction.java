/*
 * Menu action that reads an options string from Settings, asks the frame for a process query with
 * it, and runs the command for the result with the flag true. It starts disabled.
 */
package org.torrono.gui;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.torrono.ProcessQuery;
import org.torrono.Settings;

/**
 * Action which shows a list of JVMs and runs the command on the
 * selected one.
 */
final class ThreadDumpAction extends AbstractAction
{
    private final MainWindow frame;

    ThreadDumpAction(MainWindow frame) {
        this.frame = frame;
        putValue(Action.NAME, "Thread Dump");
        putValue(Action.SMALL_ICON, TextComponentUtils.lightningIcon);
        putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_T));
        putValue(Action.SHORT_DESCRIPTION, "Thread dump");
        putValue(Action.LONG_DESCRIPTION, "Thread dump");
        setEnabled(false);
    }

    public final void actionPerformed(ActionEvent e) {
        Settings settings = Settings.getInstance();
        // Falls back to "tsml" when the setting is absent; the string is passed on unchanged.
        String options = settings.getPropertyOrDefault("com.torrono.stacktrace.options", "tsml");
        ProcessQuery selectedProcess = MainWindow.getProcessQuery(frame, options);
        // A null query stops here without running anything.
        if (selectedProcess != null) {
            MainWindow.runCommand(frame, selectedProcess, true);
        }
    }
}
