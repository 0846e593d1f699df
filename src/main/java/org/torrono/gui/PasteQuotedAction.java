/*
 * Swing action that pastes the clipboard text after passing it through TextComponentUtils.quote.
 */
package org.torrono.gui;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

final class PasteQuotedAction extends AbstractAction
{
	private final JTextComponent textComponent;

	PasteQuotedAction(JTextComponent textComponent)
	{
		this.textComponent = textComponent;
		putValue("Name", "Paste as quoted");
		putValue("MnemonicKey", new Integer(KeyEvent.VK_O));
		putValue("SmallIcon", TextComponentUtils.blankIcon);
		putValue("ShortDescription", "Escape and paste selected text");
		putValue("LongDescription", "Escape and paste selected text");
	}

	public final void actionPerformed(ActionEvent event)
	{
		// The clipboard is read by pasting into a throwaway single-line field, whose document
		// turns line breaks into spaces, so multi-line text arrives as one line.
		JTextComponent component = new JTextField();
		component.paste();
		// The quoted text replaces the selection, or goes in at the caret when nothing is
		// selected.
		this.textComponent.replaceSelection(TextComponentUtils.quote(component.getText()));
	}
}
