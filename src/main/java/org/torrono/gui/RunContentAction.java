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
final class RunContentAction extends AbstractAction
{
    private final MainWindow frame;

    RunContentAction(MainWindow frame) {
        this.frame = frame;
        putValue(Action.NAME, "Run Content");
        putValue(Action.SMALL_ICON, TextComponentUtils.blankIcon);
        putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_R));
        putValue(Action.SHORT_DESCRIPTION, "Run editor's content");
        putValue(Action.LONG_DESCRIPTION, "Run editor's content");
        setEnabled(false);
    }

    /**
     * Runs the content of the text component. Shows a list of
     * registered JVMs and waits for the user to select one.
     */
    public final void actionPerformed(ActionEvent e) {
        // The process is chosen first, so a cancelled choice leaves TrialWriter untouched.
        ProcessQuery selectedProcess = MainWindow.getProcessQuery(frame, "j");
        if (selectedProcess != null) {
            String commandText = MainWindow.getEditor(frame).getText();
            // The whole document is sent as it is, without the ";" line that RunSelectionAction
            // appends.
            org.torrono.TrialWriter.setText(commandText);
            // runCommand is called after TrialWriter holds the text.
            MainWindow.runCommand(frame, selectedProcess, false);
        }
    }
}
