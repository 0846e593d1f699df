/*
 * Save action that starts disabled and delegates all saving to MainWindow.save for the window
 * given at construction.
 */
package org.torrono.gui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class SaveAction extends AbstractAction {
  private final MainWindow mainWindow;
  
  SaveAction(MainWindow mainWindow) {
    this.mainWindow = mainWindow;
    
    putValue(NAME, "Save...");
    putValue(SMALL_ICON, MainWindow.getSaveIcon());
    putValue(MNEMONIC_KEY, new Integer('S'));
    putValue(SHORT_DESCRIPTION, "Saves the currently open file");
    putValue(LONG_DESCRIPTION, "Saving...");
    setEnabled(false);
  }

  public final void actionPerformed(ActionEvent e) {
    MainWindow.save(mainWindow);
  }
}
