package org.torrono;

import org.torrono.gui.EditorBase;

/**
 * Enables OK only when the base editor reports a valid state and the name field is non-empty.
 */
final class EnableOnTextChange extends EditorBase
{
    private final InputDialog owner;

    EnableOnTextChange(InputDialog owner)
    {
        this.owner = owner;
    }

    protected final void updateState(boolean flag)
    {
        String s = InputDialog.getNameField(owner).getText();
        InputDialog.getOkButton(owner).setEnabled(flag && s.length() > 0);
    }
}
