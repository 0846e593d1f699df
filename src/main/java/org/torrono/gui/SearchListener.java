package org.torrono.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SearchListener implements ActionListener {
    private final StackTraceDialog2 dialog;

    SearchListener(StackTraceDialog2 dialog) {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent ev) {
        // Whatever the chooser returns becomes the selected process, built on the lazily created
        // panel and PID field.
        StackTraceDialog2.setSelectedProcess(dialog, StackTraceDialog2.showProcessChooser(StackTraceDialog2.ensureContentPanel(dialog), StackTraceDialog2.ensurePidField(dialog)));
    }
}
