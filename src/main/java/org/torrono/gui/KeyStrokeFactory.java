package org.torrono.gui;

import javax.swing.KeyStroke;

/**
 * Turns key descriptions and key codes into keystrokes.
 */
public interface KeyStrokeFactory 
{
	KeyStroke parseKeyStroke(String keyString);
	String getKeyName();
	KeyStroke getKeyStroke(int keyCode);

}
