package org.torrono.gui;

import javax.swing.JDialog;

/**
 * DialogPanelFactory - a factory interface for creating the tabs of a configuration dialog.
 */
public interface DialogPanelFactory
{
	/**
	 * Creates the components for each ComponentTab for the input dialog.
	 * @param dialog The dialog which will comprise the ComponentTabs.
	 * @return An array of ComponentTabs.
	 */
	ComponentTab[] createTabs(JDialog dialog);
}
