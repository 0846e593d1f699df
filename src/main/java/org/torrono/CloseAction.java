/*
 * Close action shared by the Close button and the Escape key: it records action code 0, then hides
 * and disposes the dialog.
 */
package org.torrono;

final class CloseAction extends javax.swing.AbstractAction {
    private final ConsoleHistoryDialog dialog;

    CloseAction(ConsoleHistoryDialog dialog) {
        this.dialog = dialog;
        putValue("Name", "Close");
    }

    public final void actionPerformed(java.awt.event.ActionEvent e) {
        ConsoleHistoryDialog.setAction(dialog, 0);
        dialog.close();
    }
}
