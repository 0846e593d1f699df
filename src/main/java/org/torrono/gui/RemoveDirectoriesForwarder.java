/*
 * Forwards each Remove button event, unchanged, to the static removeDirectories of the
 * ScriptDirectoriesPanel it was built for.
 */
package org.torrono.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes Remove button actions to the owning ScriptDirectoriesPanel.
 */
final class RemoveDirectoriesForwarder implements ActionListener
{
	private final ScriptDirectoriesPanel owner;

	RemoveDirectoriesForwarder(ScriptDirectoriesPanel owner)
	{
		this.owner = owner;
	}

	public final void actionPerformed(ActionEvent paramActionEvent)
	{
		ScriptDirectoriesPanel.removeDirectories(this.owner, paramActionEvent);
	}
}
