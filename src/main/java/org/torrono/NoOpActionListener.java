/*
 * Listener that takes a license dialog at construction and ignores every action event it receives,
 * changing no state.
 */
package org.torrono;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener that does nothing.
 */
final class NoOpActionListener implements ActionListener {
  private final LicenseDialog dialog;

  NoOpActionListener(LicenseDialog dialog) {
    this.dialog = dialog;
  }

  public final void actionPerformed(ActionEvent e) {
  }
}
