/*
 * Opens a hyperlink in the browser when it is activated (clicked); entering or leaving a link does
 * nothing.
 */
package org.torrono.gui;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import org.torrono.Browser;

final class HyperlinkOpener implements HyperlinkListener 
{
	HyperlinkOpener(StackTraceDialog dialog) 
	{
	}

	@Override
	public final void hyperlinkUpdate(HyperlinkEvent event) 
	{
		if (HyperlinkEvent.EventType.ACTIVATED == event.getEventType()) 
		{
			Browser.openUrl(event.getURL());
		}
	}
}
