/*
 * OK action for the external command dialog: it replaces the dialog's command with a new
 * ExternalTool built from the trimmed form fields, fills in a name when none was typed, marks the
 * dialog confirmed and hides it.
 */
package org.torrono.gui;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;

import org.torrono.ExternalTool;

final class DialogOkAction extends AbstractAction 
{
	private final ExternalCommandDialog owner;

	DialogOkAction(ExternalCommandDialog owner) 
	{
		this.owner = owner;
		putValue(NAME, "OK");
		putValue(SHORT_DESCRIPTION, "OK");
		putValue(LONG_DESCRIPTION, "OK");
	}

	@Override
	public final void actionPerformed(ActionEvent event) 
	{
		owner.confirmed = true;
		ExternalCommandDialog.setCommand(owner, new ExternalTool());
		ExternalCommandDialog.getCommand(owner).setName(ExternalCommandDialog.getNameField(owner).getText().trim());
		ExternalCommandDialog.getCommand(owner).setExecutable(ExternalCommandDialog.getExecutableField(owner).getText().trim());
		ExternalCommandDialog.getCommand(owner).setParameters(ExternalCommandDialog.getParametersField(owner).getText().trim());
		ExternalCommandDialog.getCommand(owner).setWorkingDirectory(ExternalCommandDialog.getWorkingDirField(owner).getText().trim());
	    
		String defaultName;
		// A default name is derived only when the name is blank and an executable is given.
		if (ExternalCommandDialog.getCommand(owner).getName().length() == 0 && ExternalCommandDialog.getCommand(owner).getExecutable().length() > 0) 
		{
			File file = new File(ExternalCommandDialog.getCommand(owner).getExecutable().trim());
			String executableName;
			// The placeholders {java} and {javaw} are named after the launcher plus the
			// parameters, e.g. {javaw} with "-jar app.jar" gives "javaw -jar app.jar".
			if ((executableName = file.getName()) == null || "{java}".equals(executableName) || "{javaw}".equals(executableName)) 
			{
				StringBuffer tempBuff = new StringBuffer();
				tempBuff.append("java");
				tempBuff.append("{javaw}".equals(executableName) ? "w " : " ");
				tempBuff.append(ExternalCommandDialog.getCommand(owner).getParameters().trim());
				defaultName = tempBuff.toString();
				int truncatedNameLength = 30;
				// Longer names keep their first 30 characters plus "...", so a 40-character name
				// becomes 33 characters.
				if (defaultName.length() > truncatedNameLength) 
				{
					tempBuff.setLength(0);
					tempBuff.append(defaultName.substring(0, truncatedNameLength));
					tempBuff.append("...");
					defaultName = tempBuff.toString();
				}
			}
			else 
			{
				defaultName = executableName;
			}
	      
			ExternalCommandDialog.getCommand(owner).setName(defaultName);
		}
	    
		// A name still blank after that, such as when the executable was blank too, becomes
		// "<Unknown>".
		if (ExternalCommandDialog.getCommand(owner).getName().length() == 0) 
		{
			ExternalCommandDialog.getCommand(owner).setName("<Unknown>");
		}
	    
		ExternalCommandDialog.hideDialog(owner);
	}
}
