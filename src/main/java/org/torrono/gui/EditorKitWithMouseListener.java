/*
 * HTML editor kit that attaches a given mouse listener to every pane it is installed into and
 * detaches it again on deinstall.
 */
package org.torrono.gui;

import java.awt.event.MouseListener;

import javax.swing.JEditorPane;
import javax.swing.text.html.HTMLEditorKit;

final class EditorKitWithMouseListener extends HTMLEditorKit {
  private final MouseListener clearFlagListener;
  
  EditorKitWithMouseListener(MouseListener clearFlagListener) {
    this.clearFlagListener = clearFlagListener;
  }
  
  public final void install(JEditorPane pane) {
    pane.addMouseListener(clearFlagListener);
    // The listener is added before the superclass install, and it is removed only after the
    // superclass deinstall.
    super.install(pane);
  }
  
  public final void deinstall(JEditorPane pane) {
    super.deinstall(pane);
    pane.removeMouseListener(clearFlagListener);
  }
}
