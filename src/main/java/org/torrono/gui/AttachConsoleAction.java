/*
 * Menu action that shows the attach dialog and, only when that dialog returns true, opens a remote
 * console for a host and port read from the shared Settings. Host and port are read only after the
 * dialog returns, never before. A failed launch is caught and shown in an error box rather than
 * passed to the caller.
 */
package org.torrono.gui;

import java.awt.event.ActionEvent;
import java.text.MessageFormat;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

import org.torrono.AttachDialog;
import org.torrono.ConsoleLauncher;
import org.torrono.Settings;

final class AttachConsoleAction extends AbstractAction {
  private final MainWindow mainWindow;
  
  AttachConsoleAction(MainWindow mainWindow) {
    this.mainWindow = mainWindow;
    
    putValue(NAME, "Attach Console...");
    putValue(SMALL_ICON, TextComponentUtils.blankIcon);
    putValue(MNEMONIC_KEY, new Integer('A'));
    putValue(SHORT_DESCRIPTION, "Attach console");
    putValue(LONG_DESCRIPTION, "Attach console...");
  }

  public final void actionPerformed(ActionEvent e) {
	boolean attached = AttachDialog.showDialog(mainWindow);
    if (!attached) {
      return;
    }
    Settings settings = Settings.getInstance();
    String host = settings.getPropertyOrDefault("com.torrono.stacktrace.attach.host", null);
    // A missing port property yields -1, which is passed on to the launcher as it is.
    int port = settings.getInt("com.torrono.stacktrace.attach.port", -1);
    try {
      ConsoleLauncher.launchConsoleForPort(mainWindow, host, port);
    } catch (Exception ex) {
      String message = ex.getMessage();
      // A null message adds nothing; otherwise the message goes on its own line, so a message "x"
      // shows as "Remote console failed to open. " followed by a new line and "x".
      String delim = message == null ? "" : "\n" + message;
      JOptionPane.showMessageDialog(mainWindow, MessageFormat.format("Remote console failed to open. {0}", new String[] {delim}), "Error", JOptionPane.ERROR_MESSAGE);
    }
  }
}
