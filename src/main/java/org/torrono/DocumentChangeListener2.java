package org.torrono;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Document listener that enables OK only when the path passes InputDialog.isValid and the name is
 * non-empty.
 */
final class DocumentChangeListener2 implements DocumentListener
{
    private final InputDialog owner;

    DocumentChangeListener2(InputDialog inputdialog)
    {
        owner = inputdialog;
    }

    /**
     * Every kind of document change re-evaluates both fields, so the button state never lags
     * behind an edit.
     */
    private void updateState()
    {
        String s = InputDialog.getNameField(owner).getText();
        String s1 = InputDialog.getPathField(owner).getText();
        InputDialog.getOkButton(owner).setEnabled(InputDialog.isValid(s1) && s.length() > 0);
    }

    public final void changedUpdate(DocumentEvent documentevent)
    {
        updateState();
    }

    public final void insertUpdate(DocumentEvent documentevent)
    {
        updateState();
    }

    public final void removeUpdate(DocumentEvent documentevent)
    {
        updateState();
    }
}
