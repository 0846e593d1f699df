package org.torrono;

import java.util.HashMap;
import java.util.Map;

import javax.swing.KeyStroke;

public final class KeyBindings2 implements org.torrono.gui.KeyStrokeFactory {
    
    private final Map keyStrokes;    

    {          
        keyStrokes = new HashMap();
        // Key codes are ASCII letter codes; modifier 4 is meta (the Mac command key) and 5 is
        // meta plus shift. For example, 70 with 4 is Command+F.
        keyStrokes.put("find", KeyStroke.getKeyStroke(70, 4, false));
        keyStrokes.put("find-next", KeyStroke.getKeyStroke(71, 4, false));
        keyStrokes.put("select-all", KeyStroke.getKeyStroke(65, 4, false));
        keyStrokes.put("goto-line", KeyStroke.getKeyStroke(76, 4, false));
        keyStrokes.put("new", KeyStroke.getKeyStroke(78, 4, false));
        keyStrokes.put("open", KeyStroke.getKeyStroke(79, 4, false));
        keyStrokes.put("print", KeyStroke.getKeyStroke(80, 4, false));
        keyStrokes.put("exit", KeyStroke.getKeyStroke(69, 4, false));
        keyStrokes.put("save", KeyStroke.getKeyStroke(83, 4, false));
        keyStrokes.put("undo", KeyStroke.getKeyStroke(90, 4, false));
        keyStrokes.put("redo", KeyStroke.getKeyStroke(90, 5, false));
        // "history" and "open" are both bound to Command+O (79).
        keyStrokes.put("history", KeyStroke.getKeyStroke(79, 4, false));
        keyStrokes.put("quit", KeyStroke.getKeyStroke(68, 4, false));
        keyStrokes.put("paste-quoted", KeyStroke.getKeyStroke(86, 5, false));
        keyStrokes.put("repeat-last", KeyStroke.getKeyStroke(82, 4, false));
    }
    
    public KeyBindings2() { /* empty block */ }

    /**
     * Looks up the key stroke bound to an action name.
     * 
     * @param keyName action name
     * @return the bound key stroke, or null if there is none
     */
    public final KeyStroke getKeyStroke(final String keyName) {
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
        return KeyStroke.getKeyStroke(keyVal + 48, 4, false);
    }
}
