package org.torrono;

import java.io.File;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class DirectoryFieldListener implements DocumentListener {
    
    private final FileDialog owner;

    DirectoryFieldListener(final FileDialog owner) {
        this.owner = owner;
    }
    
    private void updateButtonState() {
        String pth = FileDialog.getDirectoryField(owner).getText();
        FileDialog.getOkButton(owner).setEnabled((pth.trim().length() != 0) && (new File(pth).isDirectory()));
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
