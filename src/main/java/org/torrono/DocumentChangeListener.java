/*
 * Document listener that sends every insert, remove and attribute change to
 * LicenseDialog.onExpiryChanged, so the dialog's expiry handler runs after each edit of the
 * watched document.
 */
package org.torrono;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Refreshes the settings dialog on every document change.
 */
final class DocumentChangeListener implements DocumentListener {

  private final LicenseDialog dialog;

  DocumentChangeListener(LicenseDialog dialog) {
    this.dialog = dialog;
  }

  public final void insertUpdate(DocumentEvent e) {
    LicenseDialog.onExpiryChanged(dialog);
  }

  public final void removeUpdate(DocumentEvent e) {
    LicenseDialog.onExpiryChanged(dialog);
  }

  /**
   * Attribute changes are handled exactly like text edits.
   */
  public final void changedUpdate(DocumentEvent e) {
    LicenseDialog.onExpiryChanged(dialog);
  }
}
