/*
 * Supplies the program's default keyboard shortcuts as a table from action names to key strokes,
 * filled once in the constructor and looked up by name. The browse button label and the Ctrl-digit
 * strokes are computed on each call instead of being stored.
 */
package org.torrono;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.KeyStroke;

public final class DefaultKeyBindings implements org.torrono.gui.KeyStrokeFactory
{
  /**
   * Keys are action names such as "find"; values are KeyStroke objects. Only the constructor puts
   * entries here.
   */
  private final Map bindings = new HashMap();


  public DefaultKeyBindings()
  {
    // Each stroke's last argument is false, so it fires on key press rather than release.
    bindings.put("find", KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.CTRL_MASK, false));
    bindings.put("find-next", KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0, false));
    bindings.put("select-all", KeyStroke.getKeyStroke(KeyEvent.VK_A, InputEvent.CTRL_MASK, false));
    bindings.put("goto-line", KeyStroke.getKeyStroke(KeyEvent.VK_L, InputEvent.CTRL_MASK, false));
    bindings.put("new", KeyStroke.getKeyStroke(KeyEvent.VK_N, InputEvent.CTRL_MASK, false));
    bindings.put("open", KeyStroke.getKeyStroke(KeyEvent.VK_O, InputEvent.CTRL_MASK, false));
    bindings.put("print", KeyStroke.getKeyStroke(KeyEvent.VK_P, InputEvent.CTRL_MASK, false));
    bindings.put("exit", KeyStroke.getKeyStroke(KeyEvent.VK_E, InputEvent.CTRL_MASK, false));
    bindings.put("save", KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_MASK, false));
    bindings.put("undo", KeyStroke.getKeyStroke(KeyEvent.VK_Z, InputEvent.CTRL_MASK, false));
    bindings.put("redo", KeyStroke.getKeyStroke(KeyEvent.VK_Y, InputEvent.CTRL_MASK, false));
    // History is the one binding that uses Alt+Shift rather than Ctrl.
    bindings.put("history", KeyStroke.getKeyStroke(KeyEvent.VK_H, InputEvent.ALT_MASK | InputEvent.SHIFT_MASK, false));
    bindings.put("quit", KeyStroke.getKeyStroke(KeyEvent.VK_Q, InputEvent.CTRL_MASK, false));
    bindings.put("repeat-last", KeyStroke.getKeyStroke(KeyEvent.VK_R, InputEvent.CTRL_MASK, false));
    bindings.put("paste-quoted", KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.SHIFT_MASK | InputEvent.CTRL_MASK, false));
  }


  public final KeyStroke getKeyStroke(String s)
  {
    // A name that is not in the table gives null.
    return (KeyStroke) bindings.get(s);
  }


  public final String getBrowseButtonText()
  {
    return " ... ";
  }


  public final KeyStroke getDigitKeyStroke(int index)
  {
    // VK_0 to VK_9 are consecutive key codes, so index 0 to 9 gives Ctrl+0 to Ctrl+9; index 4, for
    // example, gives VK_0 + 4, which is VK_4.
    return KeyStroke.getKeyStroke(KeyEvent.VK_0 + index, InputEvent.CTRL_MASK, false);
  }
}
