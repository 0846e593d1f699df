/*
 * Reload action, disabled at construction, that reopens the current document's file from its
 * stored path. It acts only after the user agrees to discard unsaved changes.
 */
package org.torrono.gui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ReloadAction extends AbstractAction {
  private final MainWindow mainWindow;
  
  ReloadAction(MainWindow mainWindow) {
    this.mainWindow = mainWindow;
    
    putValue(NAME, "Reload");
    putValue(MNEMONIC_KEY, new Integer('L'));
    putValue(SHORT_DESCRIPTION, "Reload the currently open file");
    putValue(LONG_DESCRIPTION, "Reload file");
    putValue(SMALL_ICON, MainWindow.getRefreshIcon());
    setEnabled(false);
  }
  
  public final void actionPerformed(ActionEvent e) {
    // Clicks are ignored when the user keeps the unsaved changes.
    if (!MainWindow.confirmDiscardChanges(mainWindow)) {
      return;
    }
    FileDocument document = MainWindow.getDocument(mainWindow);
    String path = document.path;
    // A null path makes the click a no-op even after the discard was confirmed.
    if (path != null) {
      MainWindow.openFile(mainWindow, path);
    }
  }
}
