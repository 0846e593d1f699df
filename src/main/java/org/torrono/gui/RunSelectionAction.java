package org.torrono.gui;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.torrono.ProcessQuery;

/**
 * Action which shows a list of JVMs and runs the command on the
 * selected one.
 */
final class RunSelectionAction extends AbstractAction
{
    private final MainWindow frame;

    RunSelectionAction(MainWindow frame) {
        this.frame = frame;
        putValue(Action.NAME, "Run Selection");
        putValue(Action.SMALL_ICON, TextComponentUtils.blankIcon);
        putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_U));
        putValue(Action.SHORT_DESCRIPTION, "Run selection");
        putValue(Action.LONG_DESCRIPTION, "Run s");
        setEnabled(false);
    }

    /**
     * Runs the selected text. Shows a list of registered JVMs and
     * waits for the user to select one.
     */
    public final void actionPerformed(ActionEvent e) {
        // The process is chosen before the editor text is read, so a cancelled choice leaves
        // TrialWriter untouched.
        ProcessQuery selectedProcess = MainWindow.getProcessQuery(frame, "j");
        if (selectedProcess != null) {
            String commandText = MainWindow.getEditor(frame).getSelectedText();
            // The selection gets a trailing line holding only ";". For example, "a()" becomes
            // "a()\n;\n".
            org.torrono.TrialWriter.setText(commandText + "\n;\n");
            // runCommand is called after TrialWriter holds the text.
            MainWindow.runCommand(frame, selectedProcess, false);
        }
    }
}
