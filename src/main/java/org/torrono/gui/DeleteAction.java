/*
 * Swing action, mnemonic D, that removes the selected text of its component without touching the
 * clipboard.
 */
package org.torrono.gui;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.text.JTextComponent;

final class DeleteAction extends AbstractAction
{
	private final JTextComponent textComponent;

	DeleteAction(JTextComponent textComponent)
	{
		this.textComponent = textComponent;
		putValue("Name", "Delete");
		putValue("MnemonicKey", new Integer(KeyEvent.VK_D));
		putValue("SmallIcon", TextComponentUtils.deleteIcon);
		putValue("ShortDescription", "Delete selected text");
		putValue("LongDescription", "Dalete selected text");
	}

	public final void actionPerformed(ActionEvent paramActionEvent)
	{
		// Replacing the selection with the empty string deletes it; with no selection this inserts
		// nothing at the caret, so the text is unchanged.
		this.textComponent.replaceSelection("");
	}
}
