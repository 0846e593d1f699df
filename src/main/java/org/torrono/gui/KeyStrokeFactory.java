/*
 * Supplies key strokes by action name or digit, and the browse-button text.
 */
package org.torrono.gui;

import javax.swing.KeyStroke;

public interface KeyStrokeFactory 
{
	KeyStroke getKeyStroke(String actionName);
	String getBrowseButtonText();
	KeyStroke getDigitKeyStroke(int digit);

}
