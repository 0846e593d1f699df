/*
 * Keeps the launch dialog's OK button enabled only while its command field holds non-blank text,
 * re-reading the whole text on every document change.
 */
package org.torrono;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class CommandFieldListener implements DocumentListener {
    
    private final LaunchConsoleDialog owner;

    CommandFieldListener(final LaunchConsoleDialog owner) {
        this.owner = owner;
    }
    
    private void updateButtonState() {
        String command = LaunchConsoleDialog.getCommandField(owner).getText();
        // Only blankness is tested, so a command of three spaces disables the button while " x "
        // enables it.
        LaunchConsoleDialog.getOkButton(owner).setEnabled(command.trim().length() != 0);
    }

    public final void changedUpdate(final DocumentEvent e) {
        updateButtonState();
    }
    
    public final void insertUpdate(final DocumentEvent e) {
        updateButtonState();
    }
    
    public final void removeUpdate(final DocumentEvent e) {
        updateButtonState();
    }
}
