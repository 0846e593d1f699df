/*
 * Document listener on the executable field that, after any insert, removal or attribute change,
 * enables the OK action only when the trimmed text is non-empty.
 */
package org.torrono.gui;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class OkButtonEnabler implements DocumentListener 
{
	private final ExternalCommandDialog owner;

	OkButtonEnabler(ExternalCommandDialog owner) 
	{
		this.owner = owner;
	}

	private void updateOkEnabled() 
	{
		String executable = ExternalCommandDialog.getExecutableField(owner).getText().trim();
	    // Changing the action rather than the button also governs the Enter binding; e.g. text of
	    // only spaces disables both.
	    ExternalCommandDialog.getOkButton(owner).getAction().setEnabled(executable.length() > 0);
	}

	@Override
	public final void changedUpdate(DocumentEvent event) 
	{
		updateOkEnabled();
	}

	@Override
	public final void insertUpdate(DocumentEvent event) 
	{
		updateOkEnabled();
	}

	@Override
	public final void removeUpdate(DocumentEvent event) 
	{
		updateOkEnabled();
	}
}
