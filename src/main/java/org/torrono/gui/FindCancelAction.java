/*
 * Cancel action: hides the find dialog without searching, saving options, or touching the stored
 * result, count or acceptance.
 */
package org.torrono.gui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

final class FindCancelAction extends AbstractAction {
    private final FindDialog finder;

    FindCancelAction(FindDialog finder) {
        this.finder = finder;
        putValue(Action.NAME, "Cancel");
        putValue(Action.SHORT_DESCRIPTION, "Cancel");
        putValue(Action.LONG_DESCRIPTION, "Cancel");
    }

    public final void actionPerformed(ActionEvent event) {
        FindDialog.hide(finder);
    }
}
