/*
 * Save Selected handler: it collects the items at the stored selected indices and writes them out
 * through saveItems.
 */
package org.torrono;

final class SaveSelectedListener implements java.awt.event.ActionListener {
    private final ConsoleHistoryDialog dialog;

    SaveSelectedListener(ConsoleHistoryDialog dialog) {
        this.dialog = dialog;
    }

    public final void actionPerformed(java.awt.event.ActionEvent e) {
        java.util.ArrayList selectedItems = new java.util.ArrayList(ConsoleHistoryDialog.selectedIndicesOf(dialog).length);
        // Example: stored indices {0, 2} collect items 0 and 2 in that order.
        for (int i = 0; i < ConsoleHistoryDialog.selectedIndicesOf(dialog).length; i++) selectedItems.add(ConsoleHistoryDialog.getItems(dialog).get(ConsoleHistoryDialog.selectedIndicesOf(dialog)[i]));
        // An empty selection writes nothing and shows no file chooser.
        if (selectedItems.size() > 0) dialog.saveItems(selectedItems);
    }
}
