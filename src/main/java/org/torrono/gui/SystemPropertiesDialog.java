/*
 * The constructor does all the work once: it collects and sorts the property names, writes one
 * table row per name and value, and shows the HTML in a read-only pane inside a scroll pane with
 * an OK button. Enter and Escape are both bound window-wide to the same ok action as the button.
 */
package org.torrono.gui;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import javax.swing.ActionMap;
import javax.swing.ComponentInputMap;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.html.HTMLDocument;

/**
 * Renders a sorted listing of the Java system properties in an HTML pane
 * that has a hyperlink listener attached.
 * Can be instantiated using an arbitrary frame.
 */
public final class SystemPropertiesDialog extends JDialog {
	
	private HyperlinkListener linkListener;
	
	public SystemPropertiesDialog(final Frame frame) {
		super(frame, "Java System Properties");
		this.linkListener = new SystemPropertiesLinkOpener();
		buildContent();
	}
	
	private void buildContent() {
		// Initial capacity is 10000 characters; the buffer grows if the table needs more.
		final StringBuffer buf = new StringBuffer(10000);
		buf.append("<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\">");
		buf.append("<html><head><title>Properties</title></head><body><table cellspacing=\"2\" cellpadding=\"2\" border=\"0\">");
		// propertyNames includes names from the default properties as well as those set directly.
		final Enumeration enumeration = System.getProperties().propertyNames();
		final List props = new ArrayList();
		while (enumeration.hasMoreElements()) {
			props.add(enumeration.nextElement());
		}
		// Sorting in natural order and the String loop below assume every property name is a
		// String.
		Collections.sort(props);
		for (final String key: (List<String>) props) {
			buf.append("<tr><td valign=\"top\"><b>");
			buf.append(key);
			buf.append("</b></td><td>");
			// getProperty returns null for a value that is not a String, and in that case the
			// default "null" is written.
			buf.append(System.getProperty(key, "null"));
			buf.append("</td></tr>");
		}
		buf.append("</table></body></html>");
		final JScrollPane scrollPanel = new JScrollPane();
		final JEditorPane propsPanel = new SizedEditorPane();
		
		scrollPanel.getViewport().add(propsPanel);
		propsPanel.setBackground(getBackground());
		propsPanel.setEditable(false);
		propsPanel.addHyperlinkListener(linkListener);
		propsPanel.setContentType("text/html");
		// A new HTMLDocument is installed after the content type is set, so the text below is
		// parsed into it as HTML.
		propsPanel.setDocument(new HTMLDocument());
		propsPanel.setText(buf.toString());
		// Moving the caret back to offset 0 makes the scroll pane open at the first property.
		propsPanel.setCaretPosition(0);

		TextComponentUtils.installListeners(propsPanel, 34, null);
		// The pane's own Enter binding is dropped so that Enter reaches the window's "ok" below.
		propsPanel.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false), "none");
		final SystemPropertiesOkAction okAction = new SystemPropertiesOkAction(this);

		final JPanel buttonPanel = new JPanel();
		final JButton okButton = new JButton("OK");
		
		okButton.setAction(okAction);
		buttonPanel.add(okButton);
		okButton.setVerifyInputWhenFocusTarget(false);
		
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(scrollPanel, BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		// Packing sizes the dialog from the pane's preferred size before the key maps are set up.
		pack();
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		final ActionMap actions = getRootPane().getActionMap();
		actions.put("ok", okAction);
		// This new map replaces the root pane's window-wide bindings. Escape is bound to "ok" too,
		// because there is no separate cancel action.
		final InputMap keys = new ComponentInputMap(getRootPane());
		getRootPane().setInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW, keys);
		keys.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false), "ok");
		keys.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false), "ok");
	}
}
