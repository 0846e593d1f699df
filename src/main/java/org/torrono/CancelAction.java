/*
 * A Cancel action that hides its owner window and then disposes it, releasing the window's native
 * resources.
 */
package org.torrono;

import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

final class CancelAction extends AbstractAction {

    private final Window owner;

    CancelAction(final Window owner) {
        this.owner = owner;
        putValue(Action.NAME, "Cancel");
    }

    public final void actionPerformed(final ActionEvent e) {
        owner.setVisible(false);
        owner.dispose();
    }

}
