/*
 * Text field whose preferred size is borrowed from the dialog's executable browse button, so its
 * row height matches that button's.
 */
package org.torrono.gui;

import java.awt.Dimension;

import javax.swing.JTextField;

final class BrowseAlignedTextField extends JTextField 
{
	private final ExternalCommandDialog owner;

	BrowseAlignedTextField(ExternalCommandDialog owner) 
	{
		this.owner = owner;
	}

	@Override
	public final Dimension getPreferredSize() 
	{
		return ExternalCommandDialog.getExecutableBrowseButton(owner).getPreferredSize();
	}
}
