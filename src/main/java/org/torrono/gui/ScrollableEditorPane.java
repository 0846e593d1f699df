/*
 * Scroll pane whose preferred size is the given editor's preferred size with 100 pixels added to
 * the width; for example, a width of 400 becomes 500.
 */
package org.torrono.gui;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;

final class ScrollableEditorPane extends JScrollPane {
  private final JEditorPane editor;
  
  ScrollableEditorPane(JEditorPane editor, Component view) {
    super(view);
    this.editor = editor;
  }
  
  public final Dimension getPreferredSize() {
    Dimension size = editor.getPreferredSize();
    size.width += 100;
    return size;
  }
}
