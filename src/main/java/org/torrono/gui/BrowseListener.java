/*
 * Lets the user pick a directory in a file chooser and writes the chosen path into the owning
 * panel's path field. It remembers where to open the next chooser between clicks.
 */
package org.torrono.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;

final class BrowseListener implements ActionListener {
    private final JdkPathPanel owner;
    private File currentDir;

    BrowseListener(JdkPathPanel owner) {
        this.owner = owner;
        // An empty path field gives a null start directory, so the first chooser opens at its
        // default location instead of at a path built from "".
        currentDir = JdkPathPanel.pathFieldOf(this.owner).getText().length() == 0 ? null : new File(JdkPathPanel.pathFieldOf(this.owner).getText());
    }

    public final void actionPerformed(ActionEvent actionevent) {
        JFileChooser jfilechooser = new JFileChooser();
        if (currentDir != null) {
            jfilechooser.setCurrentDirectory(currentDir);
        }
        jfilechooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        if (jfilechooser.showOpenDialog(owner) == JFileChooser.APPROVE_OPTION) {
            File file;
            JdkPathPanel.pathFieldOf(owner).setText((file = jfilechooser.getSelectedFile()).getPath());
            // The next dialog opens in the parent of the chosen directory. A root directory has no
            // parent, so the root itself is kept.
            currentDir = file.getParentFile();
            if (currentDir == null) {
                currentDir = file;
            }
        }
    }
}
