/*
 * On click, opens a process chooser built from the dialog's content panel and process id field,
 * which both come from the ensure accessors, and stores whatever it returns as the dialog's
 * selected process.
 */
package org.torrono.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ChooseProcessListener implements ActionListener {
    private final ProcessIdDialog dialog;

    ChooseProcessListener(ProcessIdDialog dialog) {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent ev) {
        ProcessIdDialog.setSelectedProcess(dialog, ProcessIdDialog.showProcessChooser(ProcessIdDialog.ensureContentPanel(dialog), ProcessIdDialog.ensurePidField(dialog)));
    }
}
