/*
 * Keeps the dialog's stored selection and button states in step with the list.
 */
package org.torrono;

final class HistorySelectionListener implements javax.swing.event.ListSelectionListener {
    private final ConsoleHistoryDialog dialog;

    HistorySelectionListener(ConsoleHistoryDialog dialog) {
        this.dialog = dialog;
    }

    public final void valueChanged(javax.swing.event.ListSelectionEvent e) {
        // Events fired while the selection is still adjusting, such as during a mouse drag, are
        // skipped, so the copy happens once the change settles.
        if (!e.getValueIsAdjusting()) {
            ConsoleHistoryDialog.setSelectedIndices(dialog, ConsoleHistoryDialog.historyListOf(dialog).getSelectedIndices());
            dialog.updateButtonStates();
        }
    }
}
