/*
 * On window close, stops the dialog's process and waits for it to end, then deletes the file named
 * by the status text if the delete box is ticked.
 */
package org.torrono.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

final class CleanupWindowAdapter extends WindowAdapter {
	private final StackTraceDialog owner;

	CleanupWindowAdapter(StackTraceDialog owner) {
		this.owner = owner;
	}

	@Override
	public void windowClosed(WindowEvent event) {
		cleanup();
	}

	/**
	 * Stops the running process and deletes the file if that was selected
	 */
	private void cleanup() {
		if (StackTraceDialog.getProcess(owner) != null) {
			StackTraceDialog.getProcess(owner).destroy();
			try {
				// This blocks until the process has exited; an interrupt ends the wait early and
				// cleanup carries on.
				StackTraceDialog.getProcess(owner).waitFor();
			} catch (InterruptedException e) {
				/* no action */
			}
		}

		if (StackTraceDialog.getDeleteCheckBox(owner).isSelected()) {
			new File(owner.getStatusText()).delete();
		}
	}

	@Override
	public void windowClosing(WindowEvent event) {
		cleanup();
	}
}
