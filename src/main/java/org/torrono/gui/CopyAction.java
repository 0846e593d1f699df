/*
 * Swing action, mnemonic C, that copies the selected text of its component to the system
 * clipboard.
 */
package org.torrono.gui;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.text.JTextComponent;

final class CopyAction extends AbstractAction
{
	private final JTextComponent textComponent;

	CopyAction(JTextComponent textComponent)
	{
		this.textComponent = textComponent;
		putValue("Name", "Copy");
		putValue("MnemonicKey", new Integer(KeyEvent.VK_C));
		putValue("SmallIcon", TextComponentUtils.copyIcon);
		putValue("ShortDescription", "Copy selected text");
		putValue("LongDescription", "Copy selected text");
	}

	public final void actionPerformed(ActionEvent paramActionEvent)
	{
		// With no selection copy does nothing, so the clipboard keeps its old contents.
		this.textComponent.copy();
	}
}
