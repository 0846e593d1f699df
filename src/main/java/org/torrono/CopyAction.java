package org.torrono;

import java.awt.event.ActionEvent;
import java.io.OutputStream;

import javax.swing.event.CaretEvent;
import javax.swing.text.JTextComponent;

/**
 * Copy action, enabled only while text is selected.
 */
public final class CopyAction extends ScriptWriterAction {

  CopyAction(OutputStream stream, String name, String title, BackgroundTask task) {
    super(stream, name, title, task);
  }

  public final void actionPerformed(ActionEvent e) {
    if (selectedText != null && selectedText.length() > 0) {
      writeCommand();
    }
  }

  public final void caretUpdate(CaretEvent e) {
    super.caretUpdate(e);

    JTextComponent readOnlyLog = (JTextComponent)e.getSource();
    int start = readOnlyLog.getSelectionStart();
    int end = readOnlyLog.getSelectionEnd();
    boolean enabled= (end != start);
    setEnabled(enabled);
  }
}
