/*
 * HTML editor kit that adds a given mouse listener to each editor pane it is installed on and
 * removes it when deinstalled, so the listener lives exactly as long as the kit.
 */
package org.torrono.gui;

import java.awt.event.MouseListener;

import javax.swing.JEditorPane;
import javax.swing.text.html.HTMLEditorKit;

final class MouseAwareEditorKit extends HTMLEditorKit 
{
	private final MouseListener mouseListener;

	MouseAwareEditorKit(StackTraceDialog dialog, MouseListener mouseListener) 
	{
		this.mouseListener = mouseListener;
	}

	@Override
	public final void install(JEditorPane editorPane) 
	{
		editorPane.addMouseListener(mouseListener);
		super.install(editorPane);
	}

	@Override
	public final void deinstall(JEditorPane editorPane) 
	{
		super.deinstall(editorPane);
		editorPane.removeMouseListener(mouseListener);
	}
}
