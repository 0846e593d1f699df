/*
 * Parameters text field whose preferred size is borrowed from the executable browse button, so its
 * row height matches that button's.
 */
package org.torrono.gui;

import java.awt.Dimension;

import javax.swing.JTextField;

final class ParametersTextField extends JTextField 
{
	private final ExternalCommandDialog owner;

	ParametersTextField(ExternalCommandDialog owner) 
	{
		this.owner = owner;
	}

	@Override
	public final Dimension getPreferredSize() 
	{
		return ExternalCommandDialog.getExecutableBrowseButton(owner).getPreferredSize();
	}
}
