/*
 * Keeps the remove and edit buttons of ExternalToolsPanel in step with the list selection.
 */
package org.torrono.gui;

import javax.swing.JList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class SelectionEnabler implements ListSelectionListener
{
	private final ExternalToolsPanel owner;

	SelectionEnabler(ExternalToolsPanel owner)
	{
		this.owner = owner;
	}

	public final void valueChanged(ListSelectionEvent event)
	{
		int[] selected = ((JList<?>)event.getSource()).getSelectedIndices();
		// Any selection enables remove, but edit only when exactly one row is chosen: three
		// selected rows enable remove and disable edit; none disables both.
		if (selected != null && selected.length > 0)
		{
			ExternalToolsPanel.getRemoveButtonOf(this.owner).setEnabled(true);
			ExternalToolsPanel.getEditButtonOf(this.owner).setEnabled(selected.length == 1);
			return;
		}
		ExternalToolsPanel.getRemoveButtonOf(this.owner).setEnabled(false);
		ExternalToolsPanel.getEditButtonOf(this.owner).setEnabled(false);
	}
}
