/*
 * Undoes the last edit in the main window's undo manager. Its enabled state and name follow
 * canUndo and the manager's undo presentation name.
 */
package org.torrono.gui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.undo.CannotUndoException;

final class UndoAction extends AbstractAction {
    private final MainWindow owner;

    public UndoAction(MainWindow owner) {
        super("Undo");
        this.owner = owner;
        // Starts disabled until updateState finds something to undo.
        this.setEnabled(false);
        this.putValue("MnemonicKey", new Integer('U'));
        this.putValue("SmallIcon", TextComponentUtils.undoIcon);
        this.putValue("ShortDescription", "Undo");
        this.putValue("LongDescription", "Undo");
    }

    public final void actionPerformed(ActionEvent event) {
        try {
            MainWindow.getUndoManager(this.owner).undo();
        } catch (CannotUndoException e) {
        }

        // Runs even when the undo failed. It also refreshes the redo action's name, since an undo
        // makes a redo available.
        this.updateState();
        MainWindow.getRedoAction(this.owner).updateName();
    }

    protected final void updateState() {
        if (MainWindow.getUndoManager(this.owner).canUndo()) {
            this.setEnabled(true);
            this.putValue("Name", MainWindow.getUndoManager(this.owner).getUndoPresentationName());
        } else {
            this.setEnabled(false);
            this.putValue("Name", "Undo");
        }
    }
}
