/*
 * On a mouse press without the left button, clears the shared one-element flag array; an editor
 * pane holding the same array, as MinWidthEditorPane does, then drops its next hyperlink event.
 */
package org.torrono.gui;

import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class MouseClickResetListener extends MouseAdapter 
{
	private final boolean[] clickedFlag;

	MouseClickResetListener(StackTraceDialog dialog, boolean[] clickedFlag) 
	{
		this.clickedFlag = clickedFlag;
	}

	@Override
	public final void mousePressed(MouseEvent event) 
	{
		if ((event.getModifiers() & InputEvent.BUTTON1_MASK) == 0)
		{
			clickedFlag[0] = false;
		}
	}
}
