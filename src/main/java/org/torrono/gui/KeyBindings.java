package org.torrono.gui;

import javax.swing.KeyStroke;

/**
 * Static access to key strokes by action name; the backend is chosen once per operating system.
 */
public final class KeyBindings
{
	/**
	 * Checks macOS before Windows; every other system gets the default bindings.
	 */
	private static final KeyStrokeFactory backend = org.torrono.Browser.isMac() ? new org.torrono.MacKeyBindings() : org.torrono.Browser.isWindows() ? new org.torrono.WindowsKeyBindings() : new org.torrono.DefaultKeyBindings();

	public static KeyStroke getFindKeyStroke()
	{
		// Each getter passes a fixed action name to the backend; the result is whatever the
		// backend parses for that name.
		return backend.parseKeyStroke("find");
	}

	public static KeyStroke getFindNextKeyStroke()
	{
		return backend.parseKeyStroke("find-next");
	}

	public static KeyStroke getSelectAllKeyStroke()
	{
		return backend.parseKeyStroke("select-all");
	}

	public static KeyStroke getGotoLineKeyStroke()
	{
		return backend.parseKeyStroke("goto-line");
	}

	public static KeyStroke getNewKeyStroke()
	{
		return backend.parseKeyStroke("new");
	}

	public static KeyStroke getOpenKeyStroke()
	{
		return backend.parseKeyStroke("open");
	}

	public static KeyStroke getExitKeyStroke()
	{
		return backend.parseKeyStroke("exit");
	}

	public static KeyStroke getPrintKeyStroke()
	{
		return backend.parseKeyStroke("print");
	}

	public static KeyStroke getSaveKeyStroke()
	{
		return backend.parseKeyStroke("save");
	}

	public static String getBackendName()
	{
		return backend.getKeyName();
	}

	public static KeyStroke getUndoKeyStroke()
	{
		return backend.parseKeyStroke("undo");
	}

	public static KeyStroke getRedoKeyStroke()
	{
		return backend.parseKeyStroke("redo");
	}

	public static KeyStroke getHistoryKeyStroke()
	{
		return backend.parseKeyStroke("history");
	}

	public static KeyStroke getQuitKeyStroke()
	{
		return backend.parseKeyStroke("quit");
	}

	public static KeyStroke getPasteQuotedKeyStroke()
	{
		return backend.parseKeyStroke("paste-quoted");
	}

	/**
	 * Passes the int straight to the backend.
	 */
	public static KeyStroke getKeyStroke(int paramInt)
	{
		return backend.getKeyStroke(paramInt);
	}
}
