/*
 * Options tab that edits the list of external tools. The list model is filled once from
 * FileWriteStep.loadExternalTools, and save writes the model's entries back in list order through
 * saveExternalTools. The Add, Remove and Edit buttons hand off to separate action classes, which
 * reach the list, the buttons and the editor dialog through the package-level static accessors at
 * the bottom. Edits live only in the list model until save is called.
 */
package org.torrono.gui;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import org.torrono.FileWriteStep;
import org.torrono.ExternalTool;

/**
 * Options tab listing external tools, with Add, Remove and Edit buttons beside the list; save
 * writes the list back.
 */
public final class ExternalToolsPanel extends JPanel implements ComponentTab {
    private JList toolList = null;
    private JButton addButton = null;
    private JButton removeButton = null;
    private JButton editButton = null;
    /**
     * Parent of the tool editor dialog, which is also centered over it.
     */
    private JDialog owner;

    public ExternalToolsPanel(JDialog owner) {
        this.owner = owner;
        // Buttons sit in column 1, rows 0 to 2, in the order Add, Remove, Edit. The list fills
        // column 0 across four rows and alone takes the spare width and height, so the buttons
        // stay at the top.
        GridBagConstraints editConstraints;
        (editConstraints = new GridBagConstraints()).insets = new Insets(4, 0, 4, 4);
        editConstraints.gridy = 2;
        editConstraints.gridx = 1;
        editConstraints.fill = GridBagConstraints.BOTH;
        editConstraints.gridheight = 1;
        GridBagConstraints removeConstraints;
        (removeConstraints = new GridBagConstraints()).insets = new Insets(4, 0, 4, 4);
        removeConstraints.gridy = 1;
        removeConstraints.gridx = 1;
        removeConstraints.fill = GridBagConstraints.BOTH;
        removeConstraints.gridheight = 1;
        GridBagConstraints addConstraints;
        (addConstraints = new GridBagConstraints()).insets = new Insets(4, 0, 4, 4);
        addConstraints.gridy = 0;
        addConstraints.gridx = 1;
        addConstraints.fill = GridBagConstraints.BOTH;
        addConstraints.gridheight = 1;
        GridBagConstraints listConstraints;
        (listConstraints = new GridBagConstraints()).fill = GridBagConstraints.BOTH;
        listConstraints.gridy = 0;
        listConstraints.gridx = 0;
        listConstraints.weighty = 1.0D;
        listConstraints.gridwidth = 1;
        listConstraints.weightx = 1.0D;
        listConstraints.insets = new Insets(0, 0, 0, 9);
        listConstraints.gridheight = 4;
        this.setLayout(new GridBagLayout());
        this.setSize(new Dimension(343, 211));
        this.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        // The list is built here, so the stored tools are loaded when the panel is constructed.
        JScrollPane scrollPane;
        (scrollPane = new JScrollPane()).setViewportView(this.getToolList());
        this.add(scrollPane, listConstraints);
        if (this.addButton == null) {
            this.addButton = new JButton();
            this.addButton.setText("Add...");
            this.addButton.addActionListener(new AddItemAction(this));
        }

        this.add(this.addButton, addConstraints);
        this.add(this.getRemoveButton(), removeConstraints);
        this.add(this.getEditButton(), editConstraints);
    }

    /**
     * Created lazily once; later calls return the same list, so storage is read only on first use.
     */
    private JList getToolList() {
        if (this.toolList == null) {
            ExternalTool[] entries = FileWriteStep.loadExternalTools();
            DefaultListModel model = new DefaultListModel();

            for (int i = 0; i < entries.length; i++) {
                model.addElement(entries[i]);
            }

            this.toolList = new JList(model);
            this.toolList.setAutoscrolls(false);
            this.toolList.setCellRenderer(new ItemCellRenderer(this));
            // Several ranges, including disjoint ones, may be selected at once.
            this.toolList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
            this.toolList.addListSelectionListener(new SelectionEnabler(this));
        }

        return this.toolList;
    }

    private JButton getRemoveButton() {
        if (this.removeButton == null) {
            this.removeButton = new JButton();
            this.removeButton.setText("Remove");
            // Remove and Edit start disabled, since nothing is selected when the list is first
            // shown.
            this.removeButton.setEnabled(false);
            this.removeButton.addActionListener(new RemoveItemAction(this));
        }

        return this.removeButton;
    }

    private JButton getEditButton() {
        if (this.editButton == null) {
            this.editButton = new JButton();
            this.editButton.setText("Edit...");
            this.editButton.setEnabled(false);
            this.editButton.addActionListener(new EditItemAction(this));
        }

        return this.editButton;
    }

    public final String getTitle() {
        return "External";
    }

    public final Object getComponent() {
        return this;
    }

    public final void save() {
        DefaultListModel model;
        int size;
        // The cast relies on getToolList having installed a DefaultListModel. Every element must
        // be an ExternalTool, or the copy below throws ClassCastException.
        ExternalTool[] entries = new ExternalTool[size =
                (model = (DefaultListModel) this.getToolList().getModel())
                        .getSize()];

        for (int i = 0; i < size; i++) {
            entries[i] = (ExternalTool) model.getElementAt(i);
        }

        FileWriteStep.saveExternalTools(entries);
    }

    /**
     * This tab always reports its input as valid.
     */
    public final boolean isInputValid() {
        return true;
    }

    static JButton getRemoveButtonOf(ExternalToolsPanel panel) {
        return panel.getRemoveButton();
    }

    static JButton getEditButtonOf(ExternalToolsPanel panel) {
        return panel.getEditButton();
    }

    /**
     * Shows the modal editor over the owner, and setVisible returns only after the editor closes.
     * The result is the edited command if the dialog was confirmed, and null otherwise. Callers
     * must treat null as no change.
     */
    static ExternalTool editTool(ExternalToolsPanel panel, ExternalTool entry) {
        ExternalCommandDialog dialog;
        (dialog = new ExternalCommandDialog(panel.owner, entry)).pack();
        ComponentUtils.center(dialog, panel.owner);
        dialog.setVisible(true);
        dialog.dispose();
        if (dialog.confirmed) {
            return dialog.getCommand();
        } else {
            return null;
        }
    }

    static JList getToolListOf(ExternalToolsPanel panel) {
        return panel.getToolList();
    }
}
