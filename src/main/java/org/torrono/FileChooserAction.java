package org.torrono;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;

final class FileChooserAction implements ActionListener {
    
    private final FileDialog owner;

    FileChooserAction(final FileDialog owner) {
        this.owner = owner;
    }

    public final void actionPerformed(final ActionEvent xiE) {
        JFileChooser fileChooser = new JFileChooser();

        if (FileDialog.getDirectoryField(owner).getText().trim().length() > 0) {
            File sel = new File(FileDialog.getDirectoryField(owner).getText());
            File parent = sel.getParentFile();
            fileChooser.setCurrentDirectory((parent == null && sel.isDirectory())
                                            ? sel : parent);
        }

        fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

        int returnVal = fileChooser.showOpenDialog(owner);
        if(returnVal == JFileChooser.APPROVE_OPTION) {
            File file = fileChooser.getSelectedFile();
            FileDialog.getDirectoryField(owner).setText(file.getPath());
        }
    }
}
