package org.torrono.gui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class CancelAction extends AbstractAction {
	
	private final StackTraceDialog2 dialog;
	
	CancelAction(final StackTraceDialog2 dialog) {
		this.dialog = dialog;
		putValue(NAME, "Cancel");
		putValue(SHORT_DESCRIPTION, "Cancel");
		putValue(LONG_DESCRIPTION, "Cancel");
	}
	
	/**
	 * Clears confirmed before hiding so showStackTraceDialog returns null.
	 */
	public final void actionPerformed(final ActionEvent e) {
		dialog.confirmed = false;
		StackTraceDialog2.hideDialog(dialog);
	}
}
