/*
 * Keeps the launch dialog's OK button enabled only while its directory field names an existing
 * directory, re-checking on every document change.
 */
package org.torrono;

import java.io.File;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class DirectoryFieldListener implements DocumentListener {
    
    private final LaunchConsoleDialog owner;

    DirectoryFieldListener(final LaunchConsoleDialog owner) {
        this.owner = owner;
    }
    
    private void updateButtonState() {
        String pth = LaunchConsoleDialog.getDirectoryField(owner).getText();
        // Blankness is tested on the trimmed text, but the directory check uses the text as typed,
        // so a path to a regular file or to nothing disables the button.
        LaunchConsoleDialog.getOkButton(owner).setEnabled((pth.trim().length() != 0) && (new File(pth).isDirectory()));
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
