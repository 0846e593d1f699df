package org.torrono;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class FileFieldListener implements DocumentListener {
    
    private final FileDialog owner;

    FileFieldListener(final FileDialog owner) {
        this.owner = owner;
    }
    
    private void updateButtonState() {
        String fname = FileDialog.getCommandField(owner).getText();
        FileDialog.getOkButton(owner).setEnabled(fname.trim().length() != 0);
    }

    public final void changedUpdate(final DocumentEvent xiE) {
        updateButtonState();
    }
    
    public final void insertUpdate(final DocumentEvent xiE) {
        updateButtonState();
    }
    
    public final void removeUpdate(final DocumentEvent xiE) {
        updateButtonState();
    }
}
