/*
 * Swing action, mnemonic A, that selects the whole text of its component.
 */
package org.torrono.gui;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.text.JTextComponent;

final class SelectAllAction extends AbstractAction
{
	private final JTextComponent textComponent;

	SelectAllAction(JTextComponent textComponent)
	{
		this.textComponent = textComponent;
		putValue("Name", "Select All");
		putValue("SmallIcon", TextComponentUtils.blankIcon);
		putValue("MnemonicKey", new Integer(KeyEvent.VK_A));
		putValue("ShortDescription", "Select All");
		putValue("LongDescription", "Select All");
	}

	public final void actionPerformed(ActionEvent paramActionEvent)
	{
		// Focus comes first because the default caret shows a selection only while its component
		// has focus.
		this.textComponent.requestFocus();
		this.textComponent.selectAll();
	}
}
