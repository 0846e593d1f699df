/*
 * Edit action shared by the Edit button and the Enter key: it records action code 1 and closes the
 * dialog.
 */
package org.torrono;

final class EditAction extends javax.swing.AbstractAction {
    private final ConsoleHistoryDialog dialog;

    EditAction(ConsoleHistoryDialog dialog) {
        this.dialog = dialog;
        putValue("Name", "Edit");
    }

    public final void actionPerformed(java.awt.event.ActionEvent e) {
        ConsoleHistoryDialog.setAction(dialog, 1);
        dialog.close();
    }
}
