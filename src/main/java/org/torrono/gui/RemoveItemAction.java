/*
 * Button handler that removes the selected ExternalTool from the panel's list model.
 */
package org.torrono.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultListModel;

import org.torrono.ExternalTool;

final class RemoveItemAction implements ActionListener
{
	private final ExternalToolsPanel owner;

	RemoveItemAction(ExternalToolsPanel owner)
	{
		this.owner = owner;
	}

	public final void actionPerformed(ActionEvent event)
	{
		int index = ExternalToolsPanel.getToolListOf(this.owner).getSelectedIndex();
		// getSelectedIndex gives -1 with no selection and otherwise the lowest selected index, so
		// one item at most is removed per click.
		if (index != -1)
		{
			((DefaultListModel<ExternalTool>) ExternalToolsPanel.getToolListOf(this.owner).getModel()).remove(index);
		}
	}
}
