/*
 * Hides the license dialog, drops three cached entries, then stores the trimmed email, serial and
 * expiry field text as properties.
 */
package org.torrono;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Hides the settings dialog and stores its field values.
 */
final class SaveSettingsAction extends AbstractAction {

  private final LicenseDialog dialog;

  SaveSettingsAction(LicenseDialog dialog) {
    this.dialog = dialog;
  }

  public final void actionPerformed(ActionEvent e1) {
    dialog.setVisible(false);
    Settings settings = Settings.getInstance();

    // lookupProperty prefers cached values over stored properties, so the cached entries are
    // removed before the new values are set.
    settings.removeCached("");
    settings.removeCached("");
    settings.removeCached("");

    // setProperty changes only the in-memory properties; writing them to disk needs a separate
    // Settings.save call.
    settings.setProperty("", dialog.emailField.getText().trim());
    settings.setProperty("", dialog.serialField.getText().trim());
    settings.setProperty("", dialog.expiresField.getText().trim());
  }
}
