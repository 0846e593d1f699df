/*
 * Lets the user pick a working directory with a directories-only file chooser, then writes the
 * chosen path back into the owning dialog's working-directory field.
 */
package org.torrono.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;

final class BrowseDirectoryAction implements ActionListener 
{
	private final ExternalCommandDialog owner;

	BrowseDirectoryAction(ExternalCommandDialog owner) 
	{
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent event) 
	{
		JFileChooser fileChooser = new JFileChooser();
		String workingDir;
		// A non-blank field opens the chooser at that directory; a blank one leaves the chooser at
		// its default start directory.
		if ((workingDir = ExternalCommandDialog.getWorkingDirField(owner).getText().trim()).length() > 0) 
		{
			fileChooser.setCurrentDirectory(new File(workingDir));
		}
	    
		fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		// Cancel leaves the field as it was.
		if (fileChooser.showOpenDialog(owner) == JFileChooser.APPROVE_OPTION) 
		{
			File file = fileChooser.getSelectedFile();
			ExternalCommandDialog.getWorkingDirField(owner).setText(file.getPath());
		}
	}
}
