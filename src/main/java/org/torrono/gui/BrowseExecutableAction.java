/*
 * Lets the user pick an executable file and writes its path into the dialog's executable field,
 * also filling a blank name field with the file's name.
 */
package org.torrono.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;

final class BrowseExecutableAction implements ActionListener 
{
	private final ExternalCommandDialog owner;

	BrowseExecutableAction(ExternalCommandDialog owner) 
	{
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent event) 
	{
		JFileChooser fileChooser = new JFileChooser();
		String executable;
		if ((executable = ExternalCommandDialog.getExecutableField(owner).getText().trim()).length() > 0) 
		{
			// The chooser opens in the folder of the current executable; for a bare name with no
			// folder the parent is null, which the chooser treats as its default directory.
			fileChooser.setCurrentDirectory(new File(executable).getParentFile());
		}
	    
		fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		
		if (fileChooser.showOpenDialog(owner) == JFileChooser.APPROVE_OPTION)
		{
			File file = fileChooser.getSelectedFile();
			ExternalCommandDialog.getExecutableField(owner).setText(file.getPath());
			if (ExternalCommandDialog.getNameField(owner).getText().trim().length() == 0) 
			{
				ExternalCommandDialog.getNameField(owner).setText(file.getName());
			}
		}
	}
}
