/*
 * Builds and shows a tabbed message dialog over the owner window. The "About" tab is an HTML pane,
 * and the "License" and "Change Log" tabs are text areas filled from classpath resources. The
 * class is both a Swing action and a Runnable, so a button or menu click (actionPerformed) and a
 * queued run() build the dialog the same way. The HTML is put together from MainWindow's about
 * HTML and license message, then closing tags are added, then MessageFormat puts
 * VersionInfo.VERSION in place of {0}. Each call builds new components, so no dialog state is kept
 * between showings.
 */
package org.torrono.gui;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.text.MessageFormat;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;
import javax.swing.text.html.HTMLDocument;

import org.torrono.VersionInfo;

final class AboutAction extends AbstractAction implements Runnable {
	
	/**
	 * Created once in the constructor and added to the pane of every dialog this action shows.
	 */
	private HyperlinkListener linkListener;
	private final MainWindow owner;
	
	AboutAction(final MainWindow owner) {
		this.owner = owner;
		this.linkListener = new AboutLinkOpener();
		putValue(NAME, "About");
		putValue(SMALL_ICON, TextComponentUtils.aboutIcon);
		putValue(MNEMONIC_KEY, new Integer(KeyEvent.VK_A));
		putValue(SHORT_DESCRIPTION, "About");
		putValue(LONG_DESCRIPTION, "About");
	}
	
	public final void actionPerformed(final ActionEvent ae) {
		run();
	}
	
	public final void run() {
		final JTabbedPane tabbedPane = new JTabbedPane();
		// A one-element array lets the editor pane and the mouse listener read and change the same
		// flag; it starts as true.
		final boolean[] linkActivated = {true};
		final JEditorPane aboutPane = new HyperlinkAwareEditorPane(linkActivated);
		aboutPane.setBackground(owner.getBackground());
		aboutPane.setEditable(false);
		aboutPane.addHyperlinkListener(linkListener);
		aboutPane.setContentType("text/html");
		// setEditorKit installs a document made by the new kit, so the HTMLDocument set on the
		// next line replaces that document before any text goes in.
		aboutPane.setEditorKit(new EditorKitWithMouseListener(new ClearPressedFlagListener(linkActivated)));
		aboutPane.setDocument(new HTMLDocument());
		final Object[] params = {VersionInfo.VERSION};
		final StringBuffer text = new StringBuffer(MainWindow.getAboutHtml());
		text.append(MainWindow.getLicenseMessage());
		// The closing tags come after both fragments, so the about HTML and the license message
		// end up inside one table and page.
		text.append("</table></BODY></HTML>");
		// MessageFormat treats {0} as the version placeholder, so a pattern "Version {0}" with
		// version 1.2 gives "Version 1.2". It also treats single quotes and other braces in the
		// HTML as format syntax.
		final String msg = MessageFormat.format(text.toString(), params);
		aboutPane.setText(msg);
		// Empty margins: 10 pixels on the top, left and right, and 20 pixels at the bottom.
		aboutPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 20, 10));
		TextComponentUtils.installListeners(aboutPane, 34, null);
		// The about pane is passed to each text tab's scroll wrapper along with that tab's text
		// area.
		final JComponent licensePanel = loadResourceText(aboutPane, "org/torrono/gui/license.txt");
		final JComponent changelogPanel = loadResourceText(aboutPane, "org/torrono/gui/changelog.txt");
		tabbedPane.addTab("About", aboutPane);
		tabbedPane.addTab("License", licensePanel);
		tabbedPane.addTab("Change Log", changelogPanel);
		// Blocks until the user closes the dialog. PLAIN_MESSAGE with a null icon shows no icon.
		JOptionPane.showMessageDialog(owner, tabbedPane, "About StackTrace", JOptionPane.PLAIN_MESSAGE, null);
	}
	
	/**
	 * Reads a classpath resource into a read-only text area and wraps it with the about pane in a
	 * ScrollableEditorPane. If reading throws IOException, the text stays empty and an empty area
	 * is shown.
	 */
	private JComponent loadResourceText(final JEditorPane aboutPane, final String resource) {
		// Preferred size is 20 rows by 10 columns; the scroll wrapper handles anything longer.
		final JTextArea textArea = new JTextArea(20, 10);
		textArea.setBackground(owner.getBackground());
		textArea.setEditable(false);
		String text = "";
		try {
			text = FileDocument.readStream(getClass().getClassLoader().getResourceAsStream(resource));
		}
		catch (final IOException ioe) {
		}
		PlainDocument doc;
		try {
			doc = new PlainDocument();
			// The document is new and empty, so offset 0 is its only valid position. If insertion
			// fails, the area keeps its own default empty document.
			doc.insertString(0, text, null);
			textArea.setDocument(doc);
		}
		catch (final BadLocationException ble) {
		}
		TextComponentUtils.installListeners(textArea, 34, null);
		return new ScrollableEditorPane(aboutPane, textArea);
	}
}
