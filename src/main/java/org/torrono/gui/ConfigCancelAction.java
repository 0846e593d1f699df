/*
 * Cancel action for the preferences dialog: it hides the dialog without validating or saving any
 * section or tab.
 */
package org.torrono.gui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ConfigCancelAction extends AbstractAction 
{
	private final PreferencesDialog owner;

	ConfigCancelAction(PreferencesDialog owner) 
	{
		this.owner = owner;
		putValue(NAME, "Cancel");
		putValue(SHORT_DESCRIPTION, "Cancel");
		putValue(LONG_DESCRIPTION, "Cancel");
	}

	@Override
	public final void actionPerformed(ActionEvent event) 
	{
		PreferencesDialog.hideDialog(owner);
	}
}
