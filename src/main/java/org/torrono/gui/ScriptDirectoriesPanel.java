/*
 * Preferences tab that edits the list of script directories. The constructor copies
 * Settings.getScriptDirectories into a DefaultListModel, the Add and Remove buttons change that
 * model through addDirectory and removeDirectories, and save writes the model back with
 * setScriptDirectories, so edits stay in the list until save is called. A selection listener keeps
 * Remove enabled only while entries are selected. The static methods take the panel as their first
 * argument, and the listener objects built in initComponents are constructed with the panel.
 */
package org.torrono.gui;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.event.ListSelectionEvent;

import org.torrono.Settings;

/**
 * This panel holds a list of file directories which are browsed for
 * stack shell scripts. The scripts are shown in the menubar so that
 * they can be easily run.
 */
public final class ScriptDirectoriesPanel extends javax.swing.JPanel implements ComponentTab {

    /**
     * Keeps track of current directory.
     */
    private File currentDirectory = null;
    private javax.swing.JButton addButton;
    /**
     * Holds File entries, drawn by FileListCellRenderer, and allows multiple-interval selection.
     */
    private javax.swing.JList directoryList;
    private javax.swing.JButton removeButton;
    private javax.swing.JScrollPane scrollPane;

    /**
     * Copies the list of script directories from the UI to the underlying settings object.
     */
    public final void save() {
        // get the list of script directories
        DefaultListModel model = (DefaultListModel)directoryList.getModel();
        // Filled in model order, so the settings keep the order the user sees.
        List dirs = new ArrayList();

        // build a list of script directories
        int sz = model.getSize();
        // An empty model gives an empty list, which still replaces the stored directories.
        for (int i = 0; i < sz; ++i) {
            File f = (File)model.get(i);
            dirs.add(f);
        }

        // register the script directories at the settings object
        Settings.getInstance().setScriptDirectories(dirs);
    }

    /**
     * Constructs a script panel which loads its directories from the
     * settings.
     */
    public ScriptDirectoriesPanel() {
        // Must run first, because the loop below fills a new model that is then set on the
        // directoryList created here.
        initComponents();

        DefaultListModel model = new DefaultListModel();
        // Entries are copied in as they are, so the settings list must hold only File objects for
        // save to work.
        List dirs = Settings.getInstance().getScriptDirectories();
        for (int i = 0; i < dirs.size(); i++) {
            model.addElement(dirs.get(i));
        }
        // This replaces the list's default model. save, addDirectory and removeDirectories all
        // cast the model to DefaultListModel.
        directoryList.setModel(model);
    }

    /**
     * Creates and lays out the components of the panel.
     */
    private void initComponents() {
        java.awt.GridBagConstraints gridBagConstraints;

        addButton = new javax.swing.JButton();
        removeButton = new javax.swing.JButton();
        scrollPane = new javax.swing.JScrollPane();
        directoryList = new javax.swing.JList();

        setLayout(new java.awt.GridBagLayout());

        // The outer empty border adds 10 pixels above; the titled border has its own 5-pixel
        // padding on the left and right.
        setBorder(new javax.swing.border.CompoundBorder(new javax.swing.border.EmptyBorder(10, 0, 0, 0), new javax.swing.border.TitledBorder(new javax.swing.border.EmptyBorder(0, 5, 0, 5), "Script directories:")));

        addButton.setText("Add...");

        addButton.addActionListener(new ActionForwarder(this));
        // Both buttons sit in column 1, Add in row 1 and Remove in row 2, each stretched
        // horizontally.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHEAST;
        gridBagConstraints.insets = new Insets(4, 4, 0, 4);
        add(addButton, gridBagConstraints);

        removeButton.setText("Remove");

        // Starts disabled because the list starts with no selection; updateRemoveButton turns it
        // on.
        removeButton.setEnabled(false);

        removeButton.addActionListener(new RemoveDirectoriesForwarder(this));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHEAST;
        gridBagConstraints.insets = new Insets(4, 4, 0, 4);
        add(removeButton, gridBagConstraints);

        directoryList.setAutoscrolls(false);
        directoryList.setCellRenderer(new FileListCellRenderer(this));

        // Several intervals can be selected, which is why removeDirectories walks an index array.
        directoryList.setSelectionMode(javax.swing.ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        directoryList.addListSelectionListener(new ListSelectionForwarder(this));
        scrollPane.setViewportView(directoryList);
        // The list spans rows 1 and 2 in column 0 and takes all extra width and height, beside the
        // two buttons.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(4, 0, 4, 4);
        add(scrollPane, gridBagConstraints);

        // Row 3 spans both columns and holds a read-only wrapping text area used as a help label.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(4, 0, 4, 4);
        javax.swing.JTextArea label = new javax.swing.JTextArea();

        label.setEditable(false);
        label.setLineWrap(true);
        label.setWrapStyleWord(true);
        label.setBackground(getBackground());
        label.setText("Files with extension .stsh from the selected directories will appear under the Scripts menu.");
        add(label, gridBagConstraints);

    }

    public final Object getComponent() {
        return this;
    }

    public final String getTitle() {
        return "Scripts";
    }

    /**
     * This panel is always available.
     */
    public final boolean isInputValid() {
        return true;
    }

    static void addDirectory(ScriptDirectoriesPanel that, ActionEvent evt) {
        JFileChooser chooser = new JFileChooser();

        // Reopens the chooser where the previous pick was made; on first use the chooser's own
        // default directory applies.
        if (that.currentDirectory != null) {
            chooser.setCurrentDirectory(that.currentDirectory);
        }
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        // Only APPROVE_OPTION changes anything; cancel and error leave the model and the current
        // directory as they were.
        switch (chooser.showOpenDialog(that)) {
            case JFileChooser.CANCEL_OPTION: {
                break;
            }
            case JFileChooser.APPROVE_OPTION: {
                File result = chooser.getSelectedFile();

                DefaultListModel model = (DefaultListModel)that.directoryList.getModel();
                // The chosen directory is appended even when it is already listed.
                model.addElement(result);

                // The next chooser opens on the parent of the added directory; a root directory
                // has no parent, so the directory itself is used.
                that.currentDirectory = result.getParentFile();
                if (that.currentDirectory == null) {
                    that.currentDirectory = result;
                }
                break;
            }
            case JFileChooser.ERROR_OPTION: {
                break;
            }
        }
    }

    static void removeDirectories(ScriptDirectoriesPanel that, ActionEvent evt) {
        // getSelectedIndices returns indices in ascending order, and each removal shifts later
        // entries down by one, so subtracting the count already removed finds them. Example: with
        // 1 and 3 selected, index 1 is removed, then 3 - 1 = 2, which is the old entry 3.
        int indices[] = that.directoryList.getSelectedIndices();
        for (int i = 0; i < indices.length; ++i) {
            DefaultListModel model = (DefaultListModel)that.directoryList.getModel();
            model.remove(indices[i] - i);
        }
    }

    static void updateRemoveButton(ScriptDirectoriesPanel that, ListSelectionEvent e) {
        JList list = (JList)e.getSource();
        int indices[] = list.getSelectedIndices();

        // An empty selection, which includes the state after a removal, disables Remove.
        if (indices != null && indices.length > 0) {
            that.removeButton.setEnabled(true);
        }
        else {
            that.removeButton.setEnabled(false);
        }
    }
}
