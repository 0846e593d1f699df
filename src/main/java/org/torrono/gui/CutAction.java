/*
 * Swing action, mnemonic T, that moves the selected text of its component to the system clipboard.
 */
package org.torrono.gui;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.text.JTextComponent;

final class CutAction extends AbstractAction
{
	private final JTextComponent textComponent;

	CutAction(JTextComponent textComponent)
	{
		this.textComponent = textComponent;
		putValue("Name", "Cut");
		putValue("MnemonicKey", new Integer(KeyEvent.VK_T));
		putValue("SmallIcon", TextComponentUtils.cutIcon);
		putValue("ShortDescription", "Cut selected text");
		putValue("LongDescription", "Cut selected text");
	}

	public final void actionPerformed(ActionEvent paramActionEvent)
	{
		// cut removes the selection from the document as it copies it; with no selection nothing
		// happens.
		this.textComponent.cut();
	}
}
