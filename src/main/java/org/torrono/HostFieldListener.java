/*
 * Revalidates the attach dialog on every document change by rereading both fields, so inserts,
 * removals and attribute changes all lead to the same check.
 */
package org.torrono;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Document listener that enables OK only when the port passes AttachDialog.isValidPort and the host
 * is non-empty.
 */
final class HostFieldListener implements DocumentListener
{
    private final AttachDialog owner;

    HostFieldListener(AttachDialog dialog)
    {
        owner = dialog;
    }

    /**
     * Reads the current field texts instead of the event, so the result does not depend on which
     * document fired; an empty host disables OK whatever the port.
     */
    private void updateState()
    {
        String host = AttachDialog.hostFieldOf(owner).getText();
        String port = AttachDialog.portFieldOf(owner).getText();
        AttachDialog.okActionOf(owner).setEnabled(AttachDialog.isValidPort(port) && host.length() > 0);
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
