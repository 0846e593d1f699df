/*
 * Action that opens a fixed URL with Browser.open, showing the URL's external form as its tooltip.
 */
package org.torrono.gui;

import java.awt.event.ActionEvent;
import java.net.URL;

import javax.swing.AbstractAction;

final class OpenUrlAction extends AbstractAction
{
	private URL url;

	public OpenUrlAction(URL paramURL, String paramString)
	{
		this.url = paramURL;
		putValue("Name", paramString);
		putValue("ShortDescription", paramURL.toExternalForm());
		putValue("LongDescription", paramURL.toExternalForm());
		if (paramString != null && paramString.length() > 0)
		{
			// The mnemonic is the first character's code, so a label "Help" gives 'H', value 72;
			// an empty or null label sets none.
			putValue("MnemonicKey", new Integer(paramString.charAt(0)));
		}
	}

	public final void actionPerformed(ActionEvent paramActionEvent)
	{
		org.torrono.Browser.open(this.url);
	}
}
