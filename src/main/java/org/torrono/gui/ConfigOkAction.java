/*
 * OK action for the preferences dialog: it validates every tab plus the JDK and tools sections,
 * and only when all pass saves each section and tab, then hides the dialog.
 */
package org.torrono.gui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ConfigOkAction extends AbstractAction 
{
	private final JdkPathPanel jdkSection;
	private final ExternalToolsPanel toolsSection;
	private final ScriptDirectoriesPanel scriptsSection;
	private final PreferencesDialog owner;

	ConfigOkAction(PreferencesDialog owner, JdkPathPanel jdkSection, ExternalToolsPanel toolsSection, ScriptDirectoriesPanel scriptsSection) 
	{
		this.owner = owner;
		this.jdkSection = jdkSection;
		this.toolsSection = toolsSection;
		this.scriptsSection = scriptsSection;
		
		putValue(NAME, "OK");
		putValue(SHORT_DESCRIPTION, "OK");
		putValue(LONG_DESCRIPTION, "OK");
	}

	@Override
	public final void actionPerformed(ActionEvent event) 
	{
		boolean allValid = true;
		for (int i = 0; i < PreferencesDialog.getTabs(owner).length; i++) 
		{
	    	// The non-short-circuit &= calls isInputValid on every tab even after one has failed.
	    	allValid &= PreferencesDialog.getTabs(owner)[i].isInputValid();
	    }
		
		allValid &= jdkSection.isInputValid();
	    
	    // The single & also runs the tools check after an earlier failure; any failed check leaves
	    // the dialog open with nothing saved.
	    if (allValid & toolsSection.isInputValid()) 
	    {
	    	scriptsSection.save();
	    	jdkSection.save();
	    	toolsSection.save();
	      
	    	for (int i = 0; i < PreferencesDialog.getTabs(owner).length; i++) 
	    	{
	    		ComponentTab component = PreferencesDialog.getTabs(owner)[i];
	    		component.save();
	    	}
	      
	    	PreferencesDialog.hideDialog(owner);
	    }
	}
}
