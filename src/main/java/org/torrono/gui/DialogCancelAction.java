/*
 * Cancel action for the external command dialog: it clears the confirmed flag and hides the
 * dialog, leaving the command unchanged.
 */
package org.torrono.gui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class DialogCancelAction extends AbstractAction 
{
	private final ExternalCommandDialog owner;

	DialogCancelAction(ExternalCommandDialog owner) 
	{
		this.owner = owner;
		putValue(NAME, "Cancel");
		putValue(SHORT_DESCRIPTION, "Cancel");
		putValue(LONG_DESCRIPTION, "Cancel");
	}

	@Override
	public final void actionPerformed(ActionEvent event) 
	{
		owner.confirmed = false;
		ExternalCommandDialog.hideDialog(owner);
	}
}
