/*
 * Handles a browse button for GdbPathPanel. It opens a file-only chooser at the panel's last
 * directory. On approval it puts the chosen path into the panel's path field and remembers the
 * file's directory for next time; a cancelled dialog changes nothing.
 */
package org.torrono;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;

final class FileChooseListener implements ActionListener {
    
    private final GdbPathPanel owner;
    
    FileChooseListener(final GdbPathPanel owner) {
        this.owner = owner;
    }
    
    public final void actionPerformed(final ActionEvent e) {
        final JFileChooser fileChooser = new JFileChooser();
        if (GdbPathPanel.getLastDirectory(owner) != null) {
            fileChooser.setCurrentDirectory(GdbPathPanel.getLastDirectory(owner));
        }
        fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        final int returnValue = fileChooser.showOpenDialog(owner);
        if (returnValue == JFileChooser.APPROVE_OPTION) {
            final File file = fileChooser.getSelectedFile();
            GdbPathPanel.getPathFieldOf(owner).setText(file.getPath());
            GdbPathPanel.setLastDirectory(owner, file.getParentFile());
            // A file with no parent is remembered itself, so the last directory is not left null
            // after a choice.
            if (GdbPathPanel.getLastDirectory(owner) == null) {
                GdbPathPanel.setLastDirectory(owner, file);
            }
        }
    }
}
