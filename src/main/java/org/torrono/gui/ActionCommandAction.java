package org.torrono.gui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ActionCommandAction extends AbstractAction {
  private final MainWindow mainWindow;
  
  ActionCommandAction(MainWindow mainWindow) {
    this.mainWindow = mainWindow;
  }

  public final void actionPerformed(ActionEvent e) {
    // Ignored while the window is not editable.
    if (!mainWindow.isEditable()) {
      return;
    }
    // The action command carries the dump id and is passed straight to setDocumentText.
    String dumpId = e.getActionCommand();
    mainWindow.setDocumentText(dumpId);
  }
}
