/*
 * Cancel action for ProcessIdDialog, used by its Cancel button and bound to Escape. It marks the
 * dialog as not confirmed and then hides it, which lets the blocking modal call return.
 */
package org.torrono.gui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class CancelAction extends AbstractAction {
	
	private final ProcessIdDialog dialog;
	
	CancelAction(final ProcessIdDialog dialog) {
		this.dialog = dialog;
		putValue(NAME, "Cancel");
		putValue(SHORT_DESCRIPTION, "Cancel");
		putValue(LONG_DESCRIPTION, "Cancel");
	}
	
	/**
	 * Clears confirmed before hiding so showProcessIdDialog returns null.
	 */
	public final void actionPerformed(final ActionEvent e) {
		dialog.confirmed = false;
		ProcessIdDialog.hideDialog(dialog);
	}
}
