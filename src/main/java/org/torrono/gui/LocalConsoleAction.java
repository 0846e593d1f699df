/*
 * Action that starts a local BeanShell console for the main window through ConsoleLauncher. Any
 * exception from the launch is caught and shown in an error dialog instead of being passed to the
 * caller.
 */
package org.torrono.gui;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

import org.torrono.ConsoleLauncher;

final class LocalConsoleAction extends AbstractAction {
  private final MainWindow mainWindow;
  
  LocalConsoleAction(MainWindow mainWindow) {
    this.mainWindow = mainWindow;
    
    putValue(NAME, "Local Console");
    putValue(SMALL_ICON, TextComponentUtils.localIcon);
    putValue(MNEMONIC_KEY, new Integer(KeyEvent.VK_C));
    putValue(SHORT_DESCRIPTION, "Local BeanShell console");
    putValue(LONG_DESCRIPTION, "Local BeanShell console");
  }
  
  public final void actionPerformed(ActionEvent e) {
    try {
      ConsoleLauncher.launchConsole(mainWindow);
    } catch (Exception ex) {
      String message = ex.getMessage();
      // A null message leaves only the fixed text; otherwise the message appears on a new line
      // directly after it.
      String delim = message == null ? "" : "\n" + message;
      JOptionPane.showMessageDialog(mainWindow, MessageFormat.format("Failed to open the local console.{0}", new String[] {delim}), "Error", JOptionPane.ERROR_MESSAGE);
    }
  }
}
