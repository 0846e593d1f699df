/*
 * OK action for the process id dialog: marks the dialog confirmed before hiding it, so code that
 * reads confirmed after the dialog closes sees true.
 */
package org.torrono.gui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

final class OkAction extends AbstractAction {
    private final ProcessIdDialog dialog;

    OkAction(ProcessIdDialog dialog) {
        this.dialog = dialog;
        putValue(Action.NAME, "OK");
        putValue(Action.SHORT_DESCRIPTION, "OK");
        putValue(Action.LONG_DESCRIPTION, "OK");
    }

    public final void actionPerformed(ActionEvent ev) {
        dialog.confirmed = true;
        ProcessIdDialog.hideDialog(dialog);
    }
}
