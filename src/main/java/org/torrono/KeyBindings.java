package org.torrono;

import java.util.HashMap;
import java.util.Map;

import javax.swing.KeyStroke;

public final class KeyBindings implements org.torrono.gui.KeyStrokeFactory
{
  private final Map bindings = new HashMap();


  public KeyBindings()
  {
    bindings.put("find", KeyStroke.getKeyStroke((int) 'F', java.awt.event.InputEvent.CTRL_MASK, false));
    bindings.put("find-next", KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_F3, 0, false));
    bindings.put("select-all", KeyStroke.getKeyStroke((int) 'A', java.awt.event.InputEvent.CTRL_MASK, false));
    bindings.put("goto-line", KeyStroke.getKeyStroke((int) 'L', java.awt.event.InputEvent.CTRL_MASK, false));
    bindings.put("new", KeyStroke.getKeyStroke((int) 'N', java.awt.event.InputEvent.CTRL_MASK, false));
    bindings.put("open", KeyStroke.getKeyStroke((int) 'O', java.awt.event.InputEvent.CTRL_MASK, false));
    bindings.put("print", KeyStroke.getKeyStroke((int) 'P', java.awt.event.InputEvent.CTRL_MASK, false));
    bindings.put("exit", KeyStroke.getKeyStroke((int) 'E', java.awt.event.InputEvent.CTRL_MASK, false));
    bindings.put("save", KeyStroke.getKeyStroke((int) 'S', java.awt.event.InputEvent.CTRL_MASK, false));
    bindings.put("undo", KeyStroke.getKeyStroke((int) 'Z', java.awt.event.InputEvent.CTRL_MASK, false));
    bindings.put("redo", KeyStroke.getKeyStroke((int) 'Y', java.awt.event.InputEvent.CTRL_MASK, false));
    bindings.put("history", KeyStroke.getKeyStroke((int) 'H', java.awt.event.InputEvent.ALT_MASK | java.awt.event.InputEvent.SHIFT_MASK, false));
    bindings.put("quit", KeyStroke.getKeyStroke((int) 'Q', java.awt.event.InputEvent.CTRL_MASK, false));
    bindings.put("repeat-last", KeyStroke.getKeyStroke((int) 'R', java.awt.event.InputEvent.CTRL_MASK, false));
    bindings.put("paste-quoted", KeyStroke.getKeyStroke((int) 'V', java.awt.event.InputEvent.SHIFT_MASK | java.awt.event.InputEvent.CTRL_MASK, false));
  }


  public final KeyStroke getKeyStroke(String s)
  {
    return (KeyStroke) bindings.get(s);
  }


  public final String getBrowseButtonText()
  {
    return " ... ";
  }


  public final KeyStroke getDigitKeyStroke(int index)
  {
    return KeyStroke.getKeyStroke('0' + index, java.awt.event.InputEvent.CTRL_MASK, false);
  }
}
