/*
 * Status bar with a single label that normally shows statusText. While a button tracked by
 * ButtonStateTracker is armed or pressed, the label shows that button's action description
 * instead. The constructor registers the bar as the tracker's property listener, and addComponent
 * places further components in columns after the label.
 */
package org.torrono.gui;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public final class StatusBar extends JPanel implements PropertyChangeListener {

	/**
	 * The text shown when no button description applies; setStatusText(null) brings back "Ready".
	 */
	private String statusText = "Ready";
	private JLabel label = new JLabel();

	public StatusBar(final ButtonStateTracker buttonTracker) {
		setLayout(new GridBagLayout());
		label.setText(statusText);
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.fill = GridBagConstraints.BOTH;
		c.insets = new Insets(0, 4, 0, 0);
		add(label, c);
		buttonTracker.addListener(this);
	}

	/**
	 * Only stores the text; the label shows it at the next armed or pressed button event, not now.
	 */
	public final void setStatusText(final String text) {
		if (text == null) {
			statusText = "Ready";
			return;
		}
		statusText = text;
	}

	public final void propertyChange(final PropertyChangeEvent evt) {
		final String prop = evt.getPropertyName();

		// All other property names are ignored.
		if (prop.equals("armedButton") || prop.equals("pressedButton")) {

			String text = null;
			final AbstractButton button = (AbstractButton) evt.getNewValue();

			if (button != null) {
				final Action action = button.getAction();
				if (action != null) {
					String key;
					// An armed button shows its SHORT_DESCRIPTION and a pressed button its
					// LONG_DESCRIPTION. A value that is missing or not a String counts as no text.
					if (prop.equals("armedButton")) {
						key = Action.SHORT_DESCRIPTION;
					}
					else {
						key = Action.LONG_DESCRIPTION;
					}
					final Object c = action.getValue(key);
					if (c instanceof String) {
						text = (String) c;	
					}
					else {
						text = null;
					}
				}
			}
						
			// Showing a description resets the stored text to "Ready", so once the button is
			// released the label falls back to "Ready" rather than an earlier message.
			if (text != null) {
				setStatusText(null);
			}
			
			label.setText(text != null ? text : statusText);
			Dimension size = label.getSize();
			// Paints the label's full bounds at once instead of waiting for a queued repaint, so
			// the text changes while the press is still in progress.
			label.paintImmediately(new Rectangle(0, 0, size.width, size.height));
		}
	}

	/**
	 * Column 0 is the label, and only it has weightx 1, so a component added here keeps its
	 * preferred width and is centered vertically.
	 */
	public final void addComponent(final JComponent comp, final int col) {
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = col;
		c.gridy = 0;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.weightx = 0.0;
		c.weighty = 1.0;
		c.fill = GridBagConstraints.VERTICAL;
		c.anchor = GridBagConstraints.CENTER;
		c.insets = new Insets(2, 2, 2, 2);
		add(comp, c);
	}
}
