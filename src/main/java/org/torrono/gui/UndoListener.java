/*
 * Undoable-edit listener that records each edit in the shared UndoManager and then refreshes the
 * undo action through TextComponentUtils.updateUndoAction, so the action's state follows the
 * manager after every edit.
 */
package org.torrono.gui;

import javax.swing.AbstractAction;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.JTextComponent;
import javax.swing.undo.UndoManager;

final class UndoListener implements UndoableEditListener
{
	private final UndoManager undoManager;
	private final JTextComponent textComponent;
	private final AbstractAction undoAction;

	UndoListener(UndoManager undoManager, JTextComponent textComponent, AbstractAction undoAction)
	{
		this.undoManager = undoManager;
		this.textComponent = textComponent;
		this.undoAction = undoAction;
	}

	public final void undoableEditHappened(UndoableEditEvent paramUndoableEditEvent)
	{
		// The edit is added before the refresh so the update sees it in the manager.
		this.undoManager.addEdit(paramUndoableEditEvent.getEdit());
		TextComponentUtils.updateUndoAction(this.textComponent, this.undoManager, this.undoAction);
	}
}
