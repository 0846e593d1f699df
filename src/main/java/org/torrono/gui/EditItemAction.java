/*
 * Button handler that edits the selected ExternalTool through ExternalToolsPanel.editTool and
 * writes the returned tool back into the list at the same position.
 */
package org.torrono.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultListModel;

import org.torrono.ExternalTool;

final class EditItemAction implements ActionListener
{
	private final ExternalToolsPanel owner;

	EditItemAction(ExternalToolsPanel owner)
	{
		this.owner = owner;
	}

	public final void actionPerformed(ActionEvent paramActionEvent)
	{
		ExternalTool selected = (ExternalTool)ExternalToolsPanel.getToolListOf(this.owner).getSelectedValue();
		int index = ExternalToolsPanel.getToolListOf(this.owner).getSelectedIndex();
		ExternalTool edited;
		// Nothing happens when no item is selected or editTool returns null; the index read before
		// editTool marks the slot that is replaced.
		if (selected != null && (edited = ExternalToolsPanel.editTool(this.owner, selected)) != null)
		{
			((DefaultListModel<ExternalTool>) ExternalToolsPanel.getToolListOf(this.owner).getModel()).setElementAt(edited, index);
		}
	}
}
