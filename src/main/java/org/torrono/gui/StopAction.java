/*
 * Stop action for the dialog: it hides and disposes the dialog, then deletes the file named by its
 * status text, whether or not the delete box is ticked.
 */
package org.torrono.gui;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;

final class StopAction extends AbstractAction {
	private final StackTraceDialog owner;

	StopAction(StackTraceDialog owner) {
		this.owner = owner;
		putValue(NAME, "Stop");
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		owner.setVisible(false);
		owner.dispose();
		File statusFile = new File(owner.getStatusText());
		statusFile.delete();
	}
}
