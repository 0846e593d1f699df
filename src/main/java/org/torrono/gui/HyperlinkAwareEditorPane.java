/*
 * Editor pane that is at least 300 pixels wide. It forwards a hyperlink event only while the
 * shared flag is set; when the flag is clear, it swallows one event and sets the flag again.
 */
package org.torrono.gui;

import java.awt.Dimension;

import javax.swing.JEditorPane;
import javax.swing.event.HyperlinkEvent;

final class HyperlinkAwareEditorPane extends JEditorPane {
  private final boolean[] pressedFlag;
  
  HyperlinkAwareEditorPane(boolean[] pressedFlag) {
    this.pressedFlag = pressedFlag;
  }

  public final Dimension getPreferredSize() {
    Dimension size = super.getPreferredSize();
    size.width = Math.max(300, size.width);
    return size;
  }
  
  public final void fireHyperlinkUpdate(HyperlinkEvent e) {
    if (pressedFlag[0]) {
      super.fireHyperlinkUpdate(e);
    } else {
      pressedFlag[0] = true;
    }
  }
}
