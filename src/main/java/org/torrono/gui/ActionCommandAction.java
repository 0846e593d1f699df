package org.torrono.gui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ActionCommandAction extends AbstractAction {
  private final MainWindow mainWindow;
  
  ActionCommandAction(MainWindow mainWindow) {
    this.mainWindow = mainWindow;
  }

  public final void actionPerformed(ActionEvent e) {
    // Ignored when the user keeps the unsaved changes.
    if (!MainWindow.confirmDiscardChanges(mainWindow)) {
      return;
    }
    // The action command carries the file path and is passed straight to openFile.
    String path = e.getActionCommand();
    MainWindow.openFile(mainWindow, path);
  }
}
