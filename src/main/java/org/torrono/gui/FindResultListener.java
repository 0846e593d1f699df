/*
 * Reports a search result on the main window's status bar. A positive count shows how many
 * occurrences of the matcher's value were found and enables clearing highlights. A found result
 * with a zero count clears the text. Otherwise a not-found message is shown.
 */
package org.torrono.gui;

import org.torrono.Matcher;

final class FindResultListener extends ResultView {
  private final MainWindow mainWindow;
  
  FindResultListener(MainWindow mainWindow) {
    this.mainWindow = mainWindow;
  }

  public final void render(Matcher matcher, boolean found, int counter) {
    if (counter > 0) {
      MainWindow.getStatusBar(mainWindow).setStatusText(new StringBuffer()
        .append(counter)
        .append(" occurrence(s) of '")
        .append(matcher.getValue())
        .append("' found.")
        .toString());
      MainWindow.getClearHighlightsAction(mainWindow).setEnabled(true);
    } else if (found) {
      MainWindow.getStatusBar(mainWindow).setStatusText(null);
    } else {
      MainWindow.getStatusBar(mainWindow).setStatusText(new StringBuffer().append("'").append(matcher.getValue()).append("' not found.").toString());
    }
  }
}
