/*
 * Opens a directories-only chooser for the launch dialog, starting near the path already typed in
 * its directory field, and copies an approved choice back into that field.
 */
package org.torrono;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;

final class FileChooserAction implements ActionListener {
    
    private final LaunchConsoleDialog owner;

    FileChooserAction(final LaunchConsoleDialog owner) {
        this.owner = owner;
    }

    public final void actionPerformed(final ActionEvent e) {
        JFileChooser fileChooser = new JFileChooser();

        if (LaunchConsoleDialog.getDirectoryField(owner).getText().trim().length() > 0) {
            File sel = new File(LaunchConsoleDialog.getDirectoryField(owner).getText());
            File parent = sel.getParentFile();
            // The chooser opens in the typed path's parent; a parentless path that is a directory
            // opens at itself, otherwise null is passed and the chooser uses its default
            // directory.
            fileChooser.setCurrentDirectory((parent == null && sel.isDirectory())
                                            ? sel : parent);
        }

        fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

        int returnVal = fileChooser.showOpenDialog(owner);
        // Cancel or an error leaves the field unchanged.
        if(returnVal == JFileChooser.APPROVE_OPTION) {
            File file = fileChooser.getSelectedFile();
            LaunchConsoleDialog.getDirectoryField(owner).setText(file.getPath());
        }
    }
}
