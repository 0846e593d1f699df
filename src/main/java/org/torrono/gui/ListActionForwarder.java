package org.torrono.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes list actions to the owning FileBrowserPanel.
 */
final class ListActionForwarder implements ActionListener
{
	private final FileBrowserPanel owner;

	ListActionForwarder(FileBrowserPanel owner)
	{
		this.owner = owner;
	}

	public final void actionPerformed(ActionEvent paramActionEvent)
	{
		FileBrowserPanel.removeDirectories(this.owner, paramActionEvent);
	}
}
