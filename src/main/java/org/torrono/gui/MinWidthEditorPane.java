package org.torrono.gui;

import java.awt.Dimension;

import javax.swing.JEditorPane;
import javax.swing.event.HyperlinkEvent;

/**
 * Editor pane with a minimum preferred width that can drop one hyperlink event.
 */
final class MinWidthEditorPane extends JEditorPane {
	/**
	 * Shared one-element array, also changed by the mouse listener.
	 */
	private final boolean[] linkFlag;

	MinWidthEditorPane(StackTraceDialog dialog, boolean[] linkFlag) {
		this.linkFlag = linkFlag;
	}

	/**
	 * Keeps the preferred width at 250 pixels or more.
	 */
	@Override
	public Dimension getPreferredSize() {
		Dimension preferredSize = super.getPreferredSize();
		preferredSize.width = Math.max(250, preferredSize.width);
		return preferredSize;
	}

	/**
	 * Drops the first hyperlink event after a press without the left mouse button; later events pass through.
	 */
	@Override
	public void fireHyperlinkUpdate(HyperlinkEvent hle) {
		if (linkFlag[0]) {
			super.fireHyperlinkUpdate(hle);
		} else {
			// Re-arms the flag, so only one event is dropped per reset.
			linkFlag[0] = true;
		}
	}
}
