/*
 * Action listener that calls loadLicense on its license dialog on every click, so the values shown
 * are read again.
 */
package org.torrono;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Refreshes the settings dialog.
 */
final class RefreshListener implements ActionListener {
  private final LicenseDialog dialog;

  RefreshListener(LicenseDialog dialog) {
    this.dialog = dialog;
  }

  public final void actionPerformed(ActionEvent e) {
    dialog.loadLicense();
  }
}
