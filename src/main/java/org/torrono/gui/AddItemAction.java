/*
 * Button handler that asks ExternalToolsPanel.editTool for a new tool, passing null since none
 * exists yet, and appends the result to the tool list.
 */
package org.torrono.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultListModel;

import org.torrono.ExternalTool;

final class AddItemAction implements ActionListener
{
	private final ExternalToolsPanel owner;

	AddItemAction(ExternalToolsPanel owner)
	{
		this.owner = owner;
	}

	public final void actionPerformed(ActionEvent paramActionEvent)
	{
		ExternalTool tool;
		// A null result adds nothing; the list model must be a DefaultListModel for the cast below
		// to work.
		if ((tool = ExternalToolsPanel.editTool(this.owner, null)) != null)
		{
			((DefaultListModel<ExternalTool>) ExternalToolsPanel.getToolListOf(this.owner).getModel()).addElement(tool);
		}
	}
}
