package org.torrono.gui;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.undo.CannotRedoException;

/**
 * Allows to redo an action that has been undone.
 */
final class RedoAction extends AbstractAction
{
    private final MainWindow owner;
    
	/**
	 * Starts disabled, and stays so until updateName finds something to redo.
	 */
	public RedoAction(final MainWindow owner)
	{
		super("Redo");
        
        this.owner = owner;
		this.setEnabled(false);
        
		putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_R));
		putValue(Action.SMALL_ICON, MainWindow.getRedoIcon());
		putValue(Action.SHORT_DESCRIPTION, "Redo");
		putValue(Action.LONG_DESCRIPTION, "Redo");
	} // End of constructor.
	
	/**
	 * Redoes the last undone action in this editor.
	 * 
	 * @see java.awt.event.ActionListener#actionPerformed(ActionEvent)
	 */
	public final void actionPerformed(final ActionEvent e)
	{
		try
		{
			// A failed redo is ignored, but the names below are still refreshed.
			MainWindow.getUndoManager(this.owner).redo();
		} // End of try.
		catch (final CannotRedoException cre)
		{
			// No-op.
		} // End of catch.
		
		updateName();
		// A redo makes an undo available, so the undo action is refreshed too.
		MainWindow.getUndoAction(this.owner).updateState();
	} // End of actionPerformed().
	
	/**
	 * Updates the name based on undo manager editing state.
	 */
	protected final void updateName()
	{
        // Uses the manager's presentation name while redo is possible; otherwise falls back to the
        // plain "Redo" label, disabled.
        if (MainWindow.getUndoManager(this.owner).canRedo())
		{
			this.setEnabled(true);
			final String redoPresentationName = MainWindow.getUndoManager(this.owner).getRedoPresentationName();
			putValue(Action.NAME, redoPresentationName);
		} // End of if.
		else
		{
			this.setEnabled(false);
			putValue(Action.NAME, "Redo");
		} // End of else.
	} // End of updateName().
} // End of RedoAction class.
