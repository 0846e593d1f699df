package org.torrono.gui;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

import org.torrono.RecordEntry;

/**
 * Shows each RecordEntry by its name.
 */
final class ItemCellRenderer extends DefaultListCellRenderer
{
	ItemCellRenderer(ExternalToolsPanel owner)
	{
	}

	public final Component getListCellRendererComponent(JList<?> paramJList, Object paramObject, int paramInt, boolean paramBoolean1, boolean paramBoolean2)
	{
		// Every list value must be a RecordEntry, or the cast throws.
		RecordEntry localRecordEntry = (RecordEntry)paramObject;
		super.getListCellRendererComponent(paramJList, localRecordEntry.getName(), paramInt, paramBoolean1, paramBoolean2);
		return this;
	}
}
