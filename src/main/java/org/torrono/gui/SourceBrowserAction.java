/*
 * Action that reads an HTML form bundled as a class-path resource and replaces its placeholder
 * with the escaped editor text. It writes the result to a temporary file and opens that file in
 * the browser. If the page cannot be built, it reports this on the status bar and opens nothing.
 */
package org.torrono.gui;

import java.awt.event.ActionEvent;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.swing.AbstractAction;

import org.torrono.Browser;
import org.torrono.IoUtils;
import org.torrono.RegexGroups;
import org.torrono.StreamUtils;

final class SourceBrowserAction extends AbstractAction {

	private final MainWindow mainWindow;

	SourceBrowserAction(MainWindow mainWindow) {
		this.mainWindow = mainWindow;

		putValue(NAME, "Source Browser");
		putValue(SMALL_ICON, TextComponentUtils.worldIcon);
		putValue(MNEMONIC_KEY, new Integer('B'));
		putValue(SHORT_DESCRIPTION, "Source Browser");
		putValue(LONG_DESCRIPTION, "Browse the thread dump source with Google Code search");
		setEnabled(false);
	}

	public final void actionPerformed(ActionEvent e) {
		String dump = MainWindow.getEditor(mainWindow).getText();
		URL url = buildThreadDumpPageUrl(dump);
		if (url == null) {
			MainWindow.getStatusBar(mainWindow).setStatusText("Cannot submit the thread dump.");
			return;
		}
		Browser.openUrl(url);
	}

	// Writes the dump into a temporary copy of the HTML form and returns its URL
	private static URL buildThreadDumpPageUrl(String dump) {
		InputStream in = null;
		FileOutputStream out = null;
		File file = null;
		try {
			in = MainWindow.class.getClassLoader().getResourceAsStream(BROWSER_FORM_RESOURCE);
			file = File.createTempFile("browser_form", ".html");
			out = new FileOutputStream(file);
			String content = StreamUtils.readString(in);
			// The dump is XML-escaped before insertion, so its angle brackets and ampersands
			// remain text inside the page.
			content = RegexGroups.replaceAll(content, "{{###thread_dump###}}", RegexGroups.escapeXml(dump));
			// getBytes encodes the page with the platform default charset.
			StreamUtils.copyStream(new ByteArrayInputStream(content.getBytes()), out);
			// The returned file URL is what the browser is later asked to open.
			return file.toURL();
		} catch (IOException ex) {
			ex.printStackTrace();
			return null;
		} finally {
			if (file != null) {
				// The temp file stays for the browser to read and is scheduled for removal only at
				// JVM exit, on success and failure alike.
				file.deleteOnExit();
			}
			IoUtils.closeQuietly(out);
			IoUtils.closeQuietly(in);
		}
	}

	private static final String BROWSER_FORM_RESOURCE = "org/torrono/gui/browser_form.html";

}
