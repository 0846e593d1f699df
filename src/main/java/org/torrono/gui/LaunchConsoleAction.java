/*
 * Action that creates a new console launch dialog owned by the main window, centres it over that
 * window and shows it. Each invocation builds a new dialog rather than reusing one.
 */
package org.torrono.gui;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;

import org.torrono.LaunchConsoleDialog;

final class LaunchConsoleAction extends AbstractAction {
  private final MainWindow mainWindow;
  
  LaunchConsoleAction(MainWindow mainWindow) {
    this.mainWindow = mainWindow;
    
    putValue(NAME, "Launch Console...");
    putValue(SMALL_ICON, TextComponentUtils.blankIcon);
    putValue(MNEMONIC_KEY, new Integer(KeyEvent.VK_L));
    putValue(SHORT_DESCRIPTION, "Launch console");
    putValue(LONG_DESCRIPTION, "Launch console...");
  }
  
  public final void actionPerformed(ActionEvent e) {
    LaunchConsoleDialog dialog = new LaunchConsoleDialog(mainWindow);
    ComponentUtils.center(dialog, mainWindow);
    dialog.setVisible(true);
  }
}
