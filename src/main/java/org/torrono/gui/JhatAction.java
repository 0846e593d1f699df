/*
 * Heap-dump action. After a Java version check it picks a free local port, reserves a temporary
 * dump file name and runs jmap with arguments built from a settings template. It then starts jhat
 * on the dump and, if jhat is running, opens a dialog connected to it on that port. The action is
 * enabled only when both jmap and jhat are found in the JDK.
 */
package org.torrono.gui;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

import org.torrono.Browser;
import org.torrono.RegexSearchPattern;
import org.torrono.Settings;

final class JhatAction extends AbstractAction {
  private final MainWindow mainWindow;

  JhatAction(MainWindow mainWindow) {
    this.mainWindow = mainWindow;

    putValue(NAME, "jhat");
    putValue(SMALL_ICON, TextComponentUtils.blankIcon);
    putValue(MNEMONIC_KEY, new Integer(KeyEvent.VK_H));
    putValue(SHORT_DESCRIPTION, "JDK jhat");
    putValue(LONG_DESCRIPTION, "Parse a binary heap dump, launch a web browser, and present standard queries");
    setEnabled(false);
  }

  public final void setEnabled(boolean b) {
    // Every enable request, including the constructor's false, is combined with the availability
    // of both tools.
    super.setEnabled(b && org.torrono.DefaultJdkLocator.isExecutableInJdk("jmap") && org.torrono.DefaultJdkLocator.isExecutableInJdk("jhat"));
  }

  public final void actionPerformed(ActionEvent e) {
    // The Java version check names the tool by the action name.
    if (!MainWindow.checkJava6Command(mainWindow, (String) getValue(NAME))) {
      return;
    }
    // The search covers 7000 to 25000 on localhost; a result of -1 ends the action silently.
    final int port = RegexSearchPattern.findFreePort("localhost", 7000, 25000);
    if (port == -1) {
      return;
    }
    try {
      File dumpFile = File.createTempFile("_dump_" + MainWindow.getProcessIdField(mainWindow).getText() + "_", ".jmap");
      // Only the unique name is kept: the empty temp file is deleted, and the isFile check below
      // tells whether jmap wrote a dump there.
      dumpFile.delete();
      Settings settings = Settings.getInstance();
      String jhatJmapParams = settings.getPropertyOrDefault("com.torrono.stacktrace.jdk.jhat.jmap.params", "-dump:format=b,file=\"{0}\"");
      // Backslashes become slashes before the path fills {0}, so C:\tmp\a.jmap becomes
      // file="C:/tmp/a.jmap" in the default template.
      String commandLine = MessageFormat.format(jhatJmapParams, new String[] { dumpFile.getPath().replace('\\', '/') });
      MainWindow.runCommandTool(mainWindow, "jmap", commandLine);
      if (dumpFile.isFile()) {
        Process jhatProcess = mainWindow.startJhat(dumpFile, port);
        if (jhatProcess != null && Browser.isRunning(jhatProcess)) {
          StackTraceDialog dialog = new StackTraceDialog(mainWindow);
          dialog.setStatusText(dumpFile.getPath());
          dialog.connectToJhat(jhatProcess, port);
          dialog.pack();
          ComponentUtils.center(dialog, mainWindow);
          dialog.setVisible(true);
        }
      }
    } catch (IOException ex) {
      JOptionPane.showMessageDialog(mainWindow, ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
    }
  }
}
