package org.torrono;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.KeyStroke;

/**
 * Mac key strokes, all on the Command key; action names map to strokes through getKeyStroke.
 */
public final class MacKeyBindings implements org.torrono.gui.KeyStrokeFactory {
    
    private final Map keyStrokes;    

    {          
        // Filled in an instance initializer, so each instance gets its own map before the
        // constructor body runs.
        keyStrokes = new HashMap();
        // META_MASK is the Mac command key.
        keyStrokes.put("find", KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.META_MASK, false));
        keyStrokes.put("find-next", KeyStroke.getKeyStroke(KeyEvent.VK_G, InputEvent.META_MASK, false));
        keyStrokes.put("select-all", KeyStroke.getKeyStroke(KeyEvent.VK_A, InputEvent.META_MASK, false));
        keyStrokes.put("goto-line", KeyStroke.getKeyStroke(KeyEvent.VK_L, InputEvent.META_MASK, false));
        keyStrokes.put("new", KeyStroke.getKeyStroke(KeyEvent.VK_N, InputEvent.META_MASK, false));
        keyStrokes.put("open", KeyStroke.getKeyStroke(KeyEvent.VK_O, InputEvent.META_MASK, false));
        keyStrokes.put("print", KeyStroke.getKeyStroke(KeyEvent.VK_P, InputEvent.META_MASK, false));
        keyStrokes.put("exit", KeyStroke.getKeyStroke(KeyEvent.VK_E, InputEvent.META_MASK, false));
        keyStrokes.put("save", KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.META_MASK, false));
        keyStrokes.put("undo", KeyStroke.getKeyStroke(KeyEvent.VK_Z, InputEvent.META_MASK, false));
        // Only the Shift mask tells redo apart from undo, Command+Z.
        keyStrokes.put("redo", KeyStroke.getKeyStroke(KeyEvent.VK_Z, InputEvent.META_MASK | InputEvent.SHIFT_MASK, false));
        // "history" and "open" are both bound to Command+O.
        keyStrokes.put("history", KeyStroke.getKeyStroke(KeyEvent.VK_O, InputEvent.META_MASK, false));
        keyStrokes.put("quit", KeyStroke.getKeyStroke(KeyEvent.VK_D, InputEvent.META_MASK, false));
        keyStrokes.put("paste-quoted", KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.META_MASK | InputEvent.SHIFT_MASK, false));
        keyStrokes.put("repeat-last", KeyStroke.getKeyStroke(KeyEvent.VK_R, InputEvent.META_MASK, false));
    }
    
    public MacKeyBindings() { /* empty block */ }

    /**
     * Looks up the key stroke bound to an action name.
     * 
     * @param keyName action name
     * @return the bound key stroke, or null if there is none
     */
    public final KeyStroke getKeyStroke(final String keyName) {
        // An unknown name gives null; the cast cannot fail because only KeyStroke values are
        // stored.
        return (KeyStroke)keyStrokes.get(keyName);
    }
    
    public final String getBrowseButtonText() {
        return "Select...";
    }
    
    /**
     * Maps a digit to Command plus that digit key; for example, 3 becomes code 51, which is
     * Command+3.
     */
    public final KeyStroke getDigitKeyStroke(final int keyVal) {
        // No range check: values outside 0 to 9 give codes that are not digit keys.
        return KeyStroke.getKeyStroke(KeyEvent.VK_0 + keyVal, InputEvent.META_MASK, false);
    }
}
