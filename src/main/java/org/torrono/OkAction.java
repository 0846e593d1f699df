/*
 * Action labelled OK that sets the dialog's confirmed flag before hiding it, so code reading
 * confirmed after the dialog closes sees true.
 */
package org.torrono;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class OkAction extends AbstractAction
{
    private final AttachDialog owner;

    OkAction(AttachDialog owner)
    {
        this.owner = owner;
        putValue(AbstractAction.NAME, "OK");
        putValue(AbstractAction.SHORT_DESCRIPTION, "OK");
        putValue(AbstractAction.LONG_DESCRIPTION, "OK");
    }

    public final void actionPerformed(ActionEvent actionevent)
    {
        owner.confirmed = true;
        AttachDialog.hideDialog(owner);
    }
}
