/*
 * Menu action that lists processes from the provider, lets the frame turn that list into one query
 * through MainWindow.getToolQuery, and runs the command for it with the flag set to true.
 */
package org.torrono.gui;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.torrono.ProcessQuery;

/**
 * Action which shows a list of JVMs and runs the command on all active
 * ones.
 */
final class DumpAllAction extends AbstractAction
{
    private final MainWindow frame;

    DumpAllAction(MainWindow frame) {
        this.frame = frame;
        putValue(Action.NAME, "Dump All");
        putValue(Action.SMALL_ICON, TextComponentUtils.wandIcon);
        putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_A));
        putValue(Action.SHORT_DESCRIPTION, "Collect information from all running JVMs");
        putValue(Action.LONG_DESCRIPTION, "Collect information from all running JVMs");
        // Enabled only when PlatformSupport reports support; the state is set once here and
        // nothing in this class checks it again.
        setEnabled(PlatformSupport.isSupported());
    }

    public final void actionPerformed(ActionEvent e) {
        ProcessQuery selectedProcess = MainWindow.getToolQuery(frame, "tslm", org.torrono.ProviderHolder.getProvider().listProcesses(true, false, false));
        // A null query means the choice was dropped, and nothing is run.
        if (selectedProcess != null) {
            MainWindow.runCommand(frame, selectedProcess, true);
        }
    }
}
