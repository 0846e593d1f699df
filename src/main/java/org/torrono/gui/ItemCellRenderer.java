package org.torrono.gui;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

import org.torrono.ExternalTool;

/**
 * Shows each ExternalTool by its name.
 */
final class ItemCellRenderer extends DefaultListCellRenderer
{
	ItemCellRenderer(ExternalToolsPanel owner)
	{
	}

	public final Component getListCellRendererComponent(JList<?> paramJList, Object paramObject, int paramInt, boolean paramBoolean1, boolean paramBoolean2)
	{
		// Every list value must be an ExternalTool, or the cast throws.
		ExternalTool tool = (ExternalTool)paramObject;
		super.getListCellRendererComponent(paramJList, tool.getName(), paramInt, paramBoolean1, paramBoolean2);
		return this;
	}
}
