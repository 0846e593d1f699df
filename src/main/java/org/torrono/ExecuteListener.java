/*
 * Execute button handler: it records action code 2 and closes, leaving the stored selection
 * exactly as the selection listener last saved it.
 */
package org.torrono;

final class ExecuteListener implements java.awt.event.ActionListener {
    private final ConsoleHistoryDialog dialog;

    ExecuteListener(ConsoleHistoryDialog dialog) {
        this.dialog = dialog;
    }

    public final void actionPerformed(java.awt.event.ActionEvent e) {
        ConsoleHistoryDialog.setAction(dialog, 2);
        dialog.close();
    }
}
