/*
 * Central lookup of key strokes for menus and editors: every getter forwards a fixed name such as
 * "find" or "undo" to one KeyStrokeFactory, so the stroke a user gets depends only on which
 * factory was picked for the platform.
 */
package org.torrono.gui;

import javax.swing.KeyStroke;

public final class KeyBindings
{
	/**
	 * The factory is chosen once, when the class loads: Mac bindings if Browser.isMac, else
	 * Windows bindings if Browser.isWindows, else the default set; it never changes afterwards.
	 */
	private static final KeyStrokeFactory backend = org.torrono.Browser.isMac() ? new org.torrono.MacKeyBindings() : org.torrono.Browser.isWindows() ? new org.torrono.WindowsKeyBindings() : new org.torrono.DefaultKeyBindings();

	public static KeyStroke getFindKeyStroke()
	{
		return backend.getKeyStroke("find");
	}

	public static KeyStroke getFindNextKeyStroke()
	{
		return backend.getKeyStroke("find-next");
	}

	public static KeyStroke getSelectAllKeyStroke()
	{
		return backend.getKeyStroke("select-all");
	}

	public static KeyStroke getGotoLineKeyStroke()
	{
		return backend.getKeyStroke("goto-line");
	}

	public static KeyStroke getNewKeyStroke()
	{
		return backend.getKeyStroke("new");
	}

	public static KeyStroke getOpenKeyStroke()
	{
		return backend.getKeyStroke("open");
	}

	public static KeyStroke getExitKeyStroke()
	{
		return backend.getKeyStroke("exit");
	}

	public static KeyStroke getPrintKeyStroke()
	{
		return backend.getKeyStroke("print");
	}

	public static KeyStroke getSaveKeyStroke()
	{
		return backend.getKeyStroke("save");
	}

	/**
	 * The label for browse buttons also comes from the platform factory, not only key strokes.
	 */
	public static String getBrowseButtonText()
	{
		return backend.getBrowseButtonText();
	}

	public static KeyStroke getUndoKeyStroke()
	{
		return backend.getKeyStroke("undo");
	}

	public static KeyStroke getRedoKeyStroke()
	{
		return backend.getKeyStroke("redo");
	}

	public static KeyStroke getHistoryKeyStroke()
	{
		return backend.getKeyStroke("history");
	}

	public static KeyStroke getQuitKeyStroke()
	{
		return backend.getKeyStroke("quit");
	}

	public static KeyStroke getPasteQuotedKeyStroke()
	{
		return backend.getKeyStroke("paste-quoted");
	}

	/**
	 * The digit goes to the factory unchanged; any range check is the factory's.
	 */
	public static KeyStroke getDigitKeyStroke(int digit)
	{
		return backend.getDigitKeyStroke(digit);
	}
}
