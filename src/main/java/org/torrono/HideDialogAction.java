/*
 * Action that hides the license dialog without disposing it, so the same dialog can be shown again
 * later.
 */
package org.torrono;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Hides the settings dialog.
 */
final class HideDialogAction extends AbstractAction {

  private final LicenseDialog dialog;

  HideDialogAction(LicenseDialog dialog) {
    this.dialog = dialog;
  }

  public final void actionPerformed(ActionEvent e) {
    dialog.setVisible(false);
  }
}
