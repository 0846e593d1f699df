/*
 * Swing action that empties a text component's whole document; the putValue keys are the string
 * values of the Action constants for name, icon, tooltips and mnemonic.
 */
package org.torrono.gui;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

final class ClearAction extends AbstractAction
{
	private final JTextComponent textComponent;

	ClearAction(JTextComponent textComponent)
	{
		this.textComponent = textComponent;
		putValue("Name", "Clear");
		putValue("SmallIcon", TextComponentUtils.blankIcon);
		putValue("ShortDescription", "Clear the console");
		putValue("LongDescription", "Clear the console");
		putValue("MnemonicKey", new Integer(KeyEvent.VK_E));
	}

	public final void actionPerformed(ActionEvent paramActionEvent)
	{
		Document localDocument;
		try
		{
			(localDocument = this.textComponent.getDocument()).remove(0, localDocument.getLength());
			return;
		}
		catch (BadLocationException ex)
		{
			// A BadLocationException is swallowed, leaving the text as it was.
			return;
		}
	}
}
