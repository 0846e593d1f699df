/*
 * Remove button handler: it records action code 3 and closes the dialog, leaving the stored
 * selection as the listener last set it.
 */
package org.torrono;

final class RemoveListener implements java.awt.event.ActionListener {
    private final ConsoleHistoryDialog dialog;

    RemoveListener(ConsoleHistoryDialog dialog) {
        this.dialog = dialog;
    }

    public final void actionPerformed(java.awt.event.ActionEvent e) {
        ConsoleHistoryDialog.setAction(dialog, 3);
        dialog.close();
    }
}
