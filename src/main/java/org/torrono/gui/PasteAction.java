/*
 * Swing action, mnemonic P, that inserts the system clipboard's text into its component, replacing
 * any selection.
 */
package org.torrono.gui;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.text.JTextComponent;

final class PasteAction extends AbstractAction
{
	private final JTextComponent textComponent;

	PasteAction(JTextComponent textComponent)
	{
		this.textComponent = textComponent;
		putValue("Name", "Paste");
		putValue("MnemonicKey", new Integer(KeyEvent.VK_P));
		putValue("SmallIcon", TextComponentUtils.pasteIcon);
		putValue("ShortDescription", "Paste selected text");
		putValue("LongDescription", "Paste selected text");
	}

	public final void actionPerformed(ActionEvent paramActionEvent)
	{
		// paste reads the clipboard itself at the moment of the action; this class holds no copy
		// of the text.
		this.textComponent.paste();
	}
}
