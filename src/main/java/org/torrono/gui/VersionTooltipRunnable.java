package org.torrono.gui;

import java.text.MessageFormat;

import javax.swing.JComponent;

import org.torrono.RegexGroups;
import org.torrono.Settings;

/**
 * Posts a tooltip built from the cached version description of one JDK home; meant to run on
 * the event thread.
 */
final class VersionTooltipRunnable implements Runnable 
{
	private final String jdkHome;
	private final JComponent component;

	VersionTooltipRunnable(String jdkHome, JComponent component) 
	{
		this.jdkHome = jdkHome;
		this.component = component;
	}

	@Override
	public final void run() 
	{
		Settings settings = Settings.getInstance();
		String description = (String)settings.getCached("version:" + this.jdkHome);
		// A missing or empty cached description leaves the current tooltip unchanged.
		if (description != null && description.length() > 0) 
		{
			// Escaping comes before the break tags are added, so the inserted <br> stays markup
			// while text from the description cannot.
			description = RegexGroups.replaceAll(RegexGroups.escapeXml(description), "\n", "<br>");
			String tooltip = MessageFormat.format("<html><body><div>{0}</div></body></html>", description);
			component.setToolTipText(tooltip);
		}
	}
}
