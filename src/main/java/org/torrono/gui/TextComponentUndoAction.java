/*
 * Undo action paired with an UndoManager: it starts disabled, takes its accelerator from
 * KeyBindings and, after each undo, lets TextComponentUtils.updateUndoAction refresh it from the
 * manager, as UndoListener does after each new edit.
 */
package org.torrono.gui;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.text.JTextComponent;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;

final class TextComponentUndoAction extends AbstractAction
{
	private final UndoManager undoManager;
	private final JTextComponent textComponent;

	TextComponentUndoAction(UndoManager undoManager, JTextComponent textComponent)
	{
		this.undoManager = undoManager;
		this.textComponent = textComponent;
		putValue("Name", "Undo");
		setEnabled(false);
		putValue("MnemonicKey", new Integer(KeyEvent.VK_U));
		putValue("AcceleratorKey", KeyBindings.getUndoKeyStroke());
		putValue("SmallIcon", TextComponentUtils.undoIcon);
		putValue("ShortDescription", "Undo");
		putValue("LongDescription", "Undo");
	}

	public final void actionPerformed(ActionEvent paramActionEvent)
	{
		try
		{
			// A CannotUndoException is ignored, but the refresh below still runs.
			this.undoManager.undo();
		}
		catch (CannotUndoException localCannotUndoException)
		{
		}
		TextComponentUtils.updateUndoAction(this.textComponent, this.undoManager, this);
	}
}
