package org.torrono.gui;

import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;

/**
 * Sets up listening of undoable events.
 */
final class UndoableEditHandler implements UndoableEditListener
{
    private final MainWindow owner;
    
    UndoableEditHandler(final MainWindow owner)
    {
        this.owner = owner;
    } // End of constructor.
    
	/**
	 * Adds an edit in the UndoManager.
	 * 
	 * @see javax.swing.event.UndoableEditListener#undoableEditHappened(UndoableEditEvent)
	 */
	public final void undoableEditHappened(final UndoableEditEvent e)
	{
		// UndoManager.addEdit discards any redoable edits, so both action names are refreshed to
		// match the new state.
		MainWindow.getUndoManager(this.owner).addEdit(e.getEdit());
		MainWindow.getUndoAction(this.owner).updateState();
		MainWindow.getRedoAction(this.owner).updateName();
	} // End of undoableEditHappened().
} // End of UndoableEditHandler class.
