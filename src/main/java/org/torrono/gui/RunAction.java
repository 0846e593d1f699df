package org.torrono.gui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

import org.torrono.ProcessQuery;
import org.torrono.TrialWriter;

final class RunAction extends AbstractAction {
    private final ComponentUtils script;
    private final ToolsMenuListener owner;

    RunAction(ToolsMenuListener listener, ComponentUtils script) {
        owner = listener;
        this.script = script;
        putValue(NAME, this.script.getName());
        putValue(SMALL_ICON, TextComponentUtils.blankIcon);
        putValue(SHORT_DESCRIPTION, this.script.getName());
        putValue(LONG_DESCRIPTION, this.script.getName());
        // The enabled state is copied once from the owner's Run content action and is not followed
        // afterwards.
        setEnabled(MainWindow.getRunContentAction(ToolsMenuListener.getOwner(owner)).isEnabled());
    }

    public final void actionPerformed(ActionEvent actionevent) {
        String warning;
        // A non-blank warning asks yes or no. Any result other than YES, including closing the
        // dialog, cancels.
        if ((warning = script.getWarning()) != null && warning.trim().length() > 0 && JOptionPane.showConfirmDialog(ToolsMenuListener.getOwner(owner), warning, script.getName(), JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
            return;
        }
        ProcessQuery process;
        // Nothing runs unless a process is found for "j".
        if ((process = MainWindow.getProcessQuery(ToolsMenuListener.getOwner(owner), "j")) != null) {
            if (script.isEcho()) {
                // Echoed content includes the script's header lines.
                MainWindow.appendText(ToolsMenuListener.getOwner(owner), script.getContent());
            }
            // The text must be set before runCommand executes the process.
            TrialWriter.setText(script.getContent());
            MainWindow.runCommand(ToolsMenuListener.getOwner(owner), process, false);
        }
    }
}
