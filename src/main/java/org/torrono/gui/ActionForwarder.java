/*
 * Adapts a plain ActionListener to a static call: every event goes, with the panel given at
 * construction, to ScriptDirectoriesPanel.addDirectory.
 */
package org.torrono.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes file actions to the owning ScriptDirectoriesPanel.
 */
final class ActionForwarder implements ActionListener
{
	private final ScriptDirectoriesPanel owner;

	ActionForwarder(ScriptDirectoriesPanel owner)
	{
		this.owner = owner;
	}

	public final void actionPerformed(ActionEvent paramActionEvent)
	{
		ScriptDirectoriesPanel.addDirectory(this.owner, paramActionEvent);
	}
}
