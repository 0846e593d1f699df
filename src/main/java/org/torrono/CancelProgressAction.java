/*
 * Swing action labelled "Cancel" that stops a progress dialog by clearing its running flag and
 * then calling ProgressDialog.finish on it.
 */
package org.torrono;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

final class CancelProgressAction extends AbstractAction {

  private final ProgressDialog dialog;

  CancelProgressAction(ProgressDialog dialog) {
    this.dialog = dialog;

    putValue(Action.NAME, "Cancel");
    putValue(Action.SHORT_DESCRIPTION, "Cancel");
    putValue(Action.LONG_DESCRIPTION, "Cancel");
  }

  public final void actionPerformed(ActionEvent e1) {
    // The flag is cleared before finish is called, so the dialog is no longer marked as running by
    // the time it finishes.
    dialog.running = false;
    ProgressDialog.finish(dialog);
  }
}
