/*
 * Action that builds a new system properties dialog for the main window on every invocation. It
 * centres the dialog over that window before showing it, so the dialog appears already in place.
 */
package org.torrono.gui;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;

final class JavaPropertiesAction extends AbstractAction {
  private final MainWindow mainWindow;
  
  JavaPropertiesAction(MainWindow mainWindow) {
    super();
    this.mainWindow = mainWindow;
    
    putValue(NAME, "Java Properties");
    putValue(SMALL_ICON, TextComponentUtils.blankIcon);
    putValue(MNEMONIC_KEY, new Integer(KeyEvent.VK_J));
    putValue(SHORT_DESCRIPTION, "Java properties");
    putValue(LONG_DESCRIPTION, "Java system properties");
  }
  
  public final void actionPerformed(ActionEvent e) {
    SystemPropertiesDialog dialog = new SystemPropertiesDialog(mainWindow);
    ComponentUtils.center(dialog, mainWindow);
    dialog.setVisible(true);
  }
}
