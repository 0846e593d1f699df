package org.torrono;

import org.torrono.gui.EditorBase;

/**
 * Enables OK only when the base editor reports a valid state and the host field is non-empty.
 */
final class EnableOnTextChange extends EditorBase
{
    private final AttachDialog owner;

    EnableOnTextChange(AttachDialog owner)
    {
        this.owner = owner;
    }

    protected final void setValid(boolean valid)
    {
        String host = AttachDialog.hostFieldOf(owner).getText();
        AttachDialog.okActionOf(owner).setEnabled(valid && host.length() > 0);
    }
}
