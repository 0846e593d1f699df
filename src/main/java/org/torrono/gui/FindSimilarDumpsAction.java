/*
 * Action, disabled at construction, that takes the editor's full text and asks SimilarSearch for
 * URLs of similar thread dumps. It opens each URL in the browser, or reports on the status bar
 * when none come back.
 */
package org.torrono.gui;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.net.URL;

import javax.swing.AbstractAction;

import org.torrono.Browser;
import org.torrono.SimilarSearch;

final class FindSimilarDumpsAction extends AbstractAction {
	private final MainWindow mainWindow;

	FindSimilarDumpsAction(MainWindow mainWindow) {
		this.mainWindow = mainWindow;
		putValue(NAME, "Find Similar Thread Dumps");
		putValue(SMALL_ICON, TextComponentUtils.blankIcon);
		putValue(MNEMONIC_KEY, new Integer(KeyEvent.VK_F));
		putValue(SHORT_DESCRIPTION, "Find Similar Thread Dumps");
		putValue(LONG_DESCRIPTION, "Find Similar Thread Dumps");
		setEnabled(false);
	}

	public final void actionPerformed(ActionEvent e) {
		String dump = MainWindow.getEditor(mainWindow).getText();
		URL[] urls = SimilarSearch.getSimilarUrls(dump);
		// An empty array means the text was not recognized, and nothing is opened.
		if (urls.length == 0) {
			MainWindow.getStatusBar(mainWindow).setStatusText("Cannot recognize the thread dump format.");
			return;
		}
		// One browser call is made per URL, in array order.
		for (int i = 0, length = urls.length; i < length; i++) {
			URL url = urls[i];
			Browser.openUrl(url);
		}
	}
}
