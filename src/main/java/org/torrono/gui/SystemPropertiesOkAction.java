/*
 * OK button action that hides and then disposes the one system properties dialog it was built for,
 * releasing that dialog's window resources.
 */
package org.torrono.gui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class SystemPropertiesOkAction extends AbstractAction {
  private final SystemPropertiesDialog dialog;
  
  SystemPropertiesOkAction(SystemPropertiesDialog dialog) {
    this.dialog = dialog;
    
    putValue(NAME, "OK");
    putValue(SHORT_DESCRIPTION, "OK");
    putValue(LONG_DESCRIPTION, "OK");
  }

  public final void actionPerformed(ActionEvent e) {
    dialog.setVisible(false);
    dialog.dispose();
  }
}
