/*
 * Maps action names to keystrokes, mostly Ctrl plus a letter, plus Ctrl plus a digit for numbered
 * commands. The Browse button text is "...". The map is filled once in the constructor and only
 * read afterwards.
 */
package org.torrono;

import java.awt.event.KeyEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.KeyStroke;

import org.torrono.gui.KeyStrokeFactory;

public final class WindowsKeyBindings implements KeyStrokeFactory {
	
    /**
     * getKeyStroke returns null for any name not put here.
     */
    private final Map bindings = new HashMap();
    
    public WindowsKeyBindings() {
        bindings.put("find", KeyStroke.getKeyStroke(KeyEvent.VK_F, KeyEvent.CTRL_MASK, false));
        bindings.put("find-next", KeyStroke.getKeyStroke(KeyEvent.VK_G, KeyEvent.CTRL_MASK, false));
        bindings.put("select-all", KeyStroke.getKeyStroke(KeyEvent.VK_A, KeyEvent.CTRL_MASK, false));
        bindings.put("goto-line", KeyStroke.getKeyStroke(KeyEvent.VK_L, KeyEvent.CTRL_MASK, false));
        bindings.put("new", KeyStroke.getKeyStroke(KeyEvent.VK_N, KeyEvent.CTRL_MASK, false));
        bindings.put("open", KeyStroke.getKeyStroke(KeyEvent.VK_O, KeyEvent.CTRL_MASK, false));
        bindings.put("print", KeyStroke.getKeyStroke(KeyEvent.VK_P, KeyEvent.CTRL_MASK, false));
        bindings.put("exit", KeyStroke.getKeyStroke(KeyEvent.VK_E, KeyEvent.CTRL_MASK, false));
        bindings.put("save", KeyStroke.getKeyStroke(KeyEvent.VK_S, KeyEvent.CTRL_MASK, false));
        bindings.put("undo", KeyStroke.getKeyStroke(KeyEvent.VK_Z, KeyEvent.CTRL_MASK, false));
        bindings.put("redo", KeyStroke.getKeyStroke(KeyEvent.VK_Y, KeyEvent.CTRL_MASK, false));
        // history uses Shift+Alt+H and paste-quoted uses Ctrl+Shift+V; every other name is plain
        // Ctrl plus a letter.
        bindings.put("history", KeyStroke.getKeyStroke(KeyEvent.VK_H, KeyEvent.SHIFT_MASK | KeyEvent.ALT_MASK, false));
        bindings.put("quit", KeyStroke.getKeyStroke(KeyEvent.VK_Q, KeyEvent.CTRL_MASK, false));
        bindings.put("paste-quoted", KeyStroke.getKeyStroke(KeyEvent.VK_V, KeyEvent.CTRL_MASK | KeyEvent.SHIFT_MASK, false));
        bindings.put("repeat-last", KeyStroke.getKeyStroke(KeyEvent.VK_R, KeyEvent.CTRL_MASK, false));
    }

    public final KeyStroke getKeyStroke(String s) {
        return (KeyStroke) bindings.get(s);
    }

    public final String getBrowseButtonText() {
        return "...";
    }

    /**
     * VK_0 to VK_9 are consecutive, so keys 0 to 9 give Ctrl+0 to Ctrl+9. For example, key 3
     * yields VK_0 + 3, which is Ctrl+3.
     */
    public final KeyStroke getDigitKeyStroke(int key) {
        return KeyStroke.getKeyStroke(KeyEvent.VK_0 + key, KeyEvent.CTRL_MASK, false);
    }
}
