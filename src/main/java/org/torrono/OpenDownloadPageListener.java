/*
 * On click, builds the evaluation download address from a fixed base plus the current version
 * string and asks Browser to open it; if the URL is malformed, an error dialog is shown over the
 * license dialog instead.
 */
package org.torrono;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JOptionPane;

/**
 * Opens the download page in the browser.
 */
final class OpenDownloadPageListener implements ActionListener {

  private final LicenseDialog dialog;

  OpenDownloadPageListener(LicenseDialog dialog) {
    this.dialog = dialog;
  }

  public final void actionPerformed(ActionEvent e) {
    // The version is appended directly with no separator, so the base must already end with its
    // slash.
    String url = new StringBuffer().append("http://www.vendor.example/download/evaluate/").append(VersionInfo.VERSION).toString();
    try {
      Browser.open(new URL(url));
    } catch (MalformedURLException e1) {
      JOptionPane.showMessageDialog(dialog, new StringBuffer().append("Failed to open ").append(url).toString(), "Error", JOptionPane.ERROR_MESSAGE);
    }
  }
}
