/*
 * Listener that hands every list selection event, with the panel it was built with, to the static
 * ScriptDirectoriesPanel.updateRemoveButton.
 */
package org.torrono.gui;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Passes list selection changes to the owning ScriptDirectoriesPanel.
 */
final class ListSelectionForwarder implements ListSelectionListener
{
	private final ScriptDirectoriesPanel owner;

	ListSelectionForwarder(ScriptDirectoriesPanel owner)
	{
		this.owner = owner;
	}

	public final void valueChanged(ListSelectionEvent paramListSelectionEvent)
	{
		ScriptDirectoriesPanel.updateRemoveButton(this.owner, paramListSelectionEvent);
	}
}
