/*
 * Mouse listener that clears the shared one-element flag on any press without the left button, so
 * a pane reading that array swallows its next hyperlink event.
 */
package org.torrono.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class ClearPressedFlagListener extends MouseAdapter {
  private final boolean[] pressedFlag;
  
  ClearPressedFlagListener(boolean[] pressedFlag) {
	  super();
    this.pressedFlag = pressedFlag;
  }
  
  public final void mousePressed(MouseEvent e) {
    int modifiers = e.getModifiers();
    if ((modifiers & MouseEvent.BUTTON1_MASK) == 0) {
      pressedFlag[0] = false;
    }
  }
}
