package org.torrono.gui;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Passes list selection changes to the owning FileBrowserPanel.
 */
final class ListSelectionForwarder implements ListSelectionListener
{
	private final FileBrowserPanel owner;

	ListSelectionForwarder(FileBrowserPanel owner)
	{
		this.owner = owner;
	}

	public final void valueChanged(ListSelectionEvent paramListSelectionEvent)
	{
		FileBrowserPanel.updateRemoveButton(this.owner, paramListSelectionEvent);
	}
}
