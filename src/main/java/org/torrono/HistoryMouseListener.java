/*
 * Turns a double-click on the history list into Edit.
 */
package org.torrono;

final class HistoryMouseListener extends java.awt.event.MouseAdapter {
    private final ConsoleHistoryDialog dialog;

    HistoryMouseListener(ConsoleHistoryDialog dialog) {
        this.dialog = dialog;
    }

    public final void mouseClicked(java.awt.event.MouseEvent e) {
        // Only a double-click acts; it copies the list's live selection first and does not check
        // whether Edit is enabled.
        if (e.getClickCount() == 2) {
            ConsoleHistoryDialog.setSelectedIndices(dialog, ConsoleHistoryDialog.historyListOf(dialog).getSelectedIndices());
            ConsoleHistoryDialog.setAction(dialog, 1);
            dialog.close();
        }
    }
}
