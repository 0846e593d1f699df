package org.torrono.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes file actions to the owning FileBrowserPanel.
 */
final class ActionForwarder implements ActionListener
{
	private final FileBrowserPanel owner;

	ActionForwarder(FileBrowserPanel owner)
	{
		this.owner = owner;
	}

	public final void actionPerformed(ActionEvent paramActionEvent)
	{
		FileBrowserPanel.addDirectory(this.owner, paramActionEvent);
	}
}
