/*
 * Swing action, mnemonic X, that ends the application only after MainWindow.confirmDiscardChanges
 * returns true for the window it was built with.
 */
package org.torrono.gui;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;

final class ExitAction extends AbstractAction
{
	private final MainWindow owner;

	ExitAction(MainWindow owner)
	{
		this.owner = owner;
		putValue("Name", "Exit");
		putValue("MnemonicKey", new Integer(KeyEvent.VK_X));
		putValue("ShortDescription", "Closes the open file and exits the application");
		putValue("LongDescription", "Closing the application");
		putValue("SmallIcon", TextComponentUtils.blankIcon);
	}

	public final void actionPerformed(ActionEvent paramActionEvent)
	{
		// A false result leaves the window open; otherwise the discard flag is set first, then the
		// window is hidden and exitApplication runs.
		if (MainWindow.confirmDiscardChanges(this.owner))
		{
			MainWindow.setDiscardConfirmed(this.owner, true);
			this.owner.setVisible(false);
			MainWindow.exitApplication(this.owner);
		}
	}
}
