/*
 * List renderer for File values: each row shows the file's path with the look and feel's directory
 * or file icon.
 */
package org.torrono.gui;

import java.awt.Component;
import java.io.File;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.UIManager;

final class FileListCellRenderer extends DefaultListCellRenderer
{
	FileListCellRenderer(ScriptDirectoriesPanel owner)
	{
	}

	public final Component getListCellRendererComponent(JList<?> paramJList, Object paramObject, int paramInt, boolean paramBoolean1, boolean paramBoolean2)
	{
		File localFile = (File)paramObject;
		super.getListCellRendererComponent(paramJList, localFile.getPath(), paramInt, paramBoolean1, paramBoolean2);
		// isDirectory asks the file system, so a path that does not exist gets the file icon.
		super.setIcon(UIManager.getIcon(localFile.isDirectory() ? "FileView.directoryIcon" : "FileView.fileIcon"));
		return this;
	}
}
