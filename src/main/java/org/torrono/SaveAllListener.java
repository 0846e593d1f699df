/*
 * Save All handler: it passes the full item list to saveItems, and the dialog stays open whatever
 * the outcome.
 */
package org.torrono;

final class SaveAllListener implements java.awt.event.ActionListener {
    private final ConsoleHistoryDialog dialog;

    SaveAllListener(ConsoleHistoryDialog dialog) {
        this.dialog = dialog;
    }

    public final void actionPerformed(java.awt.event.ActionEvent e) {
        dialog.saveItems(ConsoleHistoryDialog.getItems(dialog));
    }
}
