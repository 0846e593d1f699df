/*
 * Script command action that acts on the selected text. Each caret update is first passed to the
 * superclass, then the action is enabled only when the selection has nonzero width.
 * actionPerformed writes the command only when selectedText is non-null and non-empty, so a click
 * that races a cleared selection writes nothing.
 */
package org.torrono;

import java.awt.event.ActionEvent;
import java.io.OutputStream;

import javax.swing.event.CaretEvent;
import javax.swing.text.JTextComponent;

/**
 * Script command action for the selected text, enabled only while text is selected.
 */
public final class SelectionCommandAction extends ScriptWriterAction {

  SelectionCommandAction(OutputStream output, String template, String namePattern, BackgroundTask stateSource) {
    super(output, template, namePattern, stateSource);
  }

  public final void actionPerformed(ActionEvent e) {
    if (selectedText != null && selectedText.length() > 0) {
      writeCommand();
    }
  }

  public final void caretUpdate(CaretEvent e) {
    super.caretUpdate(e);

    JTextComponent text = (JTextComponent)e.getSource();
    int start = text.getSelectionStart();
    int end = text.getSelectionEnd();
    // Equal start and end mean a bare caret: a selection from 5 to 5 disables the action, and one
    // from 5 to 9 enables it.
    setEnabled(end != start);
  }
}
