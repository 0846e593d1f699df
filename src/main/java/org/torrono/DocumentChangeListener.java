package org.torrono;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Refreshes the settings dialog on every document change.
 */
final class DocumentChangeListener implements DocumentListener {

  private final SettingsDialog dialog;

  DocumentChangeListener(SettingsDialog dialog) {
    this.dialog = dialog;
  }

  public final void insertUpdate(DocumentEvent e) {
    SettingsDialog.refreshState(dialog);
  }

  public final void removeUpdate(DocumentEvent e) {
    SettingsDialog.refreshState(dialog);
  }

  public final void changedUpdate(DocumentEvent e) {
    SettingsDialog.refreshState(dialog);
  }
}
