/*
 * Menu action that delegates to MainWindow.showPreferencesDialog with the window given at
 * construction. Its icon also comes from MainWindow.
 */
package org.torrono.gui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class PreferencesAction extends AbstractAction {
  private final MainWindow mainWindow;

  PreferencesAction(MainWindow mainWindow) {
    this.mainWindow = mainWindow;
    putValue(NAME, "Preferences...");
    putValue(MNEMONIC_KEY, new Integer('F'));
    putValue(SHORT_DESCRIPTION, "Edit preferences");
    putValue(LONG_DESCRIPTION, "Edit preferences");
    putValue(SMALL_ICON, MainWindow.getPreferencesIcon());
  }

  public final void actionPerformed(ActionEvent e) {
    MainWindow.showPreferencesDialog(mainWindow);
  }
}
