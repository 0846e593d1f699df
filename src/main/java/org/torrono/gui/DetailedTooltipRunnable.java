/*
 * Sets a component's HTML tooltip to a detail line followed by the cached version description for
 * one JDK home, leaving the tooltip unchanged when no description is cached.
 */
package org.torrono.gui;

import java.text.MessageFormat;

import javax.swing.JComponent;

import org.torrono.RegexGroups;
import org.torrono.Settings;

final class DetailedTooltipRunnable implements Runnable 
{
	private final String jdkHome;
	private final String detail;
	private final JComponent component;

	DetailedTooltipRunnable(String jdkHome, String detail, JComponent component) 
	{
		this.jdkHome = jdkHome;
		this.detail = detail;
		this.component = component;
	}

	@Override
	public final void run() 
	{
		Settings settings = Settings.getInstance();
		String description;
		if ((description = (String)settings.getCached("version:" + jdkHome)) != null && description.length() > 0) 
		{
			String escapedDetail = RegexGroups.escapeXml(detail);
			// Escaping comes before the newline swap so the inserted <br> tags stay markup; e.g.
			// detail "x" and description "a\nb" give a div holding x<br>a<br>b.
			description = RegexGroups.replaceAll(RegexGroups.escapeXml(description), "\n", "<br>");
			String tooltip = MessageFormat.format("<html><body><div>{0}<br>{1}</div></body></html>", escapedDetail, description);
			component.setToolTipText(tooltip);
		}
	}
}
