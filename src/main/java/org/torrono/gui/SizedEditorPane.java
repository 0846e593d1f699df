/*
 * Editor pane whose viewport size is derived from the screen: on a 1920x1080 screen it asks for
 * 860x780. It tracks the viewport width only while it is narrower than its parent.
 */
package org.torrono.gui;

import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.JEditorPane;

final class SizedEditorPane extends JEditorPane {
  public final Dimension getPreferredScrollableViewportSize() {
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    screenSize.width = (screenSize.width - 200) / 2;
    screenSize.height -= 300;
    return screenSize;
  }
  
  public final boolean getScrollableTracksViewportWidth() {
    return getSize().width < getParent().getSize().width;
  }
}
