/*
 * Modal dialog that lists the string form of each history item and lets the user choose what to do
 * with them. The Edit, Execute, Remove and Close controls, the Enter and Escape keys and a
 * double-click each record an action code and then close the dialog, so its owner can read
 * getAction and getSelectedIndices afterwards. HistorySelectionListener keeps selectedIndices in
 * step with the list and refreshes the button states. The two save buttons write entries to a
 * chosen file and leave the dialog open. The constructor must build the content pane before
 * calling updateButtonStates, because that method reads historyList directly.
 */
package org.torrono;

import java.awt.GridBagLayout;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public final class ConsoleHistoryDialog extends javax.swing.JDialog {
    private javax.swing.JPanel contentPanel = null;
    private javax.swing.JPanel mainPanel = null;
    private javax.swing.JList historyList = null;
    private javax.swing.JButton saveAllButton = null;
    private javax.swing.JButton closeButton = null;
    private javax.swing.JButton removeButton = null;
    private javax.swing.JButton executeButton = null;
    private javax.swing.JLabel infoLabel = null;
    private javax.swing.JScrollPane historyScrollPane = null;
    private javax.swing.JButton saveSelectedButton = null;
    private javax.swing.JButton defaultButton = null;
    private javax.swing.JPanel spacerPanel = null;
    // Chosen action: 0 close, 1 edit, 2 execute, 3 remove
    private int action = 0;
    /**
     * Starts empty, so when the dialog opens every selection-based control is disabled; the
     * listeners replace the whole array whenever the selection settles.
     */
    private int[] selectedIndices = new int[0];
    /**
     * Row i of the list shows items.get(i).toString(), so a selected row index is also an index
     * into this list, which is how the save code maps rows back to items.
     */
    private java.util.List items = null;
    /**
     * The Edit button and the Enter binding share this one instance, so setting its enabled state
     * in updateButtonStates applies to both.
     */
    private javax.swing.Action editAction = new EditAction(this);
    /**
     * Shared by the Close button and the Escape binding, and never disabled.
     */
    private javax.swing.Action closeAction = new CloseAction(this);
    /**
     * Static, so the folder of the last approved save in any dialog instance is where the next
     * file chooser starts, for as long as the process runs.
     */
    private static java.io.File lastDirectory;

    public final int getAction() {
        return action;
    }

    public final int[] getSelectedIndices() {
        return selectedIndices;
    }

    public ConsoleHistoryDialog(javax.swing.JFrame parent, java.util.List items) {
        // Passing true makes the dialog modal, so it blocks input to the owner frame while it is
        // shown.
        super(parent, true);
        this.items = items;
        setDefaultCloseOperation(javax.swing.JDialog.DISPOSE_ON_CLOSE);
        setTitle("Console history");
        // Building the content pane creates historyList as a side effect, and updateButtonStates
        // dereferences it on the next line, so these two calls cannot be swapped.
        setContentPane(getJContentPane());
        updateButtonStates();
        javax.swing.ActionMap actionMap = getRootPane().getActionMap();
        actionMap.put("edit", editAction);
        actionMap.put("close", closeAction);
        // Swing accepts only a ComponentInputMap for WHEN_IN_FOCUSED_WINDOW; installing a fresh
        // one means the Enter and Escape bindings below are the only window-level keys.
        javax.swing.InputMap inputMap = new javax.swing.ComponentInputMap(getRootPane());
        getRootPane().setInputMap(javax.swing.JComponent.WHEN_IN_FOCUSED_WINDOW, inputMap);
        getRootPane().setDefaultButton(getDefaultButton());
        // Enter runs editAction through the key binding, so it does nothing unless exactly one row
        // is selected.
        inputMap.put(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_ENTER, 0, false), "edit");
        inputMap.put(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_ESCAPE, 0, false), "close");
    }

    /**
     * Builds the content pane lazily.
     */
    private javax.swing.JPanel getJContentPane() {
        if (contentPanel == null) {
            contentPanel = new JPanel();
            contentPanel.setLayout(new java.awt.BorderLayout());
            contentPanel.add(getMainPanel(), java.awt.BorderLayout.CENTER);
        }
        return contentPanel;
    }

    private JPanel getMainPanel() {
        if (mainPanel == null) {
            java.awt.GridBagConstraints gridBagConstraints8 = null;
            java.awt.GridBagConstraints gridBagConstraints7 = null;
            java.awt.GridBagConstraints gridBagConstraints6 = null;
            java.awt.GridBagConstraints gridBagConstraints5 = null;
            java.awt.GridBagConstraints gridBagConstraints4 = null;
            java.awt.GridBagConstraints gridBagConstraints3 = null;
            java.awt.GridBagConstraints gridBagConstraints2 = null;
            java.awt.GridBagConstraints gridBagConstraints1 = null;
            java.awt.GridBagConstraints gridBagConstraints = null;
            // The history list sits in column 0, spans rows 0 to 5 and takes all spare width and
            // height.
            gridBagConstraints6 = new java.awt.GridBagConstraints();
            gridBagConstraints6.fill = java.awt.GridBagConstraints.BOTH;
            gridBagConstraints6.weighty = 1.0D;
            gridBagConstraints6.gridx = 0;
            gridBagConstraints6.gridy = 0;
            gridBagConstraints6.gridheight = 6;
            gridBagConstraints6.insets = new java.awt.Insets(10, 10, 4, 4);
            gridBagConstraints6.anchor = java.awt.GridBagConstraints.CENTER;
            gridBagConstraints6.weightx = 1.0D;
            // Execute goes in row 1 of the button column, between Edit and Remove.
            gridBagConstraints5 = new java.awt.GridBagConstraints();
            gridBagConstraints5.gridx = 1;
            gridBagConstraints5.anchor = java.awt.GridBagConstraints.NORTH;
            gridBagConstraints5.insets = new java.awt.Insets(4, 4, 4, 10);
            gridBagConstraints5.fill = java.awt.GridBagConstraints.HORIZONTAL;
            gridBagConstraints5.gridy = 1;
            // The info label spans both columns at row 10; rows 6 to 9 hold nothing and so take no
            // space.
            gridBagConstraints4 = new java.awt.GridBagConstraints();
            gridBagConstraints4.gridx = 0;
            gridBagConstraints4.weightx = 1.0D;
            gridBagConstraints4.gridwidth = 2;
            gridBagConstraints4.fill = java.awt.GridBagConstraints.HORIZONTAL;
            gridBagConstraints4.gridy = 10;
            gridBagConstraints4.insets = new java.awt.Insets(0, 10, 0, 10);
            gridBagConstraints3 = new java.awt.GridBagConstraints();
            gridBagConstraints3.insets = new java.awt.Insets(4, 4, 4, 10);
            gridBagConstraints3.gridy = 2;
            gridBagConstraints3.gridx = 1;
            gridBagConstraints3.fill = java.awt.GridBagConstraints.HORIZONTAL;
            // Edit goes in row 0, with a top inset of 10 to line up with the list's top inset.
            gridBagConstraints2 = new java.awt.GridBagConstraints();
            gridBagConstraints2.gridx = 1;
            gridBagConstraints2.fill = java.awt.GridBagConstraints.HORIZONTAL;
            gridBagConstraints2.insets = new java.awt.Insets(10, 4, 4, 10);
            gridBagConstraints2.gridy = 0;
            // Save Selected goes in row 4, below the spacer.
            gridBagConstraints1 = new java.awt.GridBagConstraints();
            gridBagConstraints1.gridx = 1;
            gridBagConstraints1.anchor = java.awt.GridBagConstraints.SOUTH;
            gridBagConstraints1.insets = new java.awt.Insets(4, 4, 4, 10);
            gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
            gridBagConstraints1.gridy = 4;
            // Save All goes in row 5, the last row spanned by the list.
            gridBagConstraints = new java.awt.GridBagConstraints();
            gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 10);
            gridBagConstraints.gridy = 5;
            gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
            gridBagConstraints.anchor = java.awt.GridBagConstraints.SOUTH;
            gridBagConstraints.gridx = 1;
            // Close sits alone in row 11, below the label, with a bottom inset of 10 matching the
            // window edge.
            gridBagConstraints7 = new java.awt.GridBagConstraints();
            gridBagConstraints7.insets = new java.awt.Insets(4, 4, 10, 10);
            gridBagConstraints7.gridy = 11;
            gridBagConstraints7.fill = java.awt.GridBagConstraints.HORIZONTAL;
            gridBagConstraints7.gridx = 1;
            // The spacer in row 3 stretches vertically, pushing the save buttons away from the
            // three top buttons.
            gridBagConstraints8 = new java.awt.GridBagConstraints();
            gridBagConstraints8.gridx = 1;
            gridBagConstraints8.fill = java.awt.GridBagConstraints.VERTICAL;
            gridBagConstraints8.weighty = 1.0D;
            gridBagConstraints8.gridy = 3;
            infoLabel = new org.torrono.gui.TitledSeparatorLabel();
            mainPanel = new JPanel();
            mainPanel.setLayout(new GridBagLayout());
            mainPanel.add(getHistoryScrollPane(), gridBagConstraints6);
            mainPanel.add(getRemoveButton(), gridBagConstraints3);
            mainPanel.add(getExecuteButton(), gridBagConstraints5);
            mainPanel.add(infoLabel, gridBagConstraints4);
            mainPanel.add(getSaveSelectedButton(), gridBagConstraints1);
            mainPanel.add(getSaveAllButton(), gridBagConstraints);
            mainPanel.add(getDefaultButton(), gridBagConstraints2);
            mainPanel.add(getCloseButton(), gridBagConstraints7);
            mainPanel.add(getSpacerPanel(), gridBagConstraints8);
        }
        return mainPanel;
    }

    private JList getHistoryList() {
        if (historyList == null) {
            DefaultListModel defaultListModel = new DefaultListModel();
            // items must be non-null and hold no null element, since each one is turned into a
            // string here.
            java.util.Iterator i = items.iterator();
            for (; i.hasNext(); ) defaultListModel.addElement(i.next().toString());
            historyList = new JList(defaultListModel);
            // Uses the owner frame's font, so the list text matches the window that opened it.
            historyList.setFont(getParent().getFont());
            // The selection listener keeps the stored indices and buttons current; the mouse
            // listener handles double-clicks.
            historyList.addListSelectionListener(new HistorySelectionListener(this));
            historyList.addMouseListener(new HistoryMouseListener(this));
        }
        return historyList;
    }

    private JButton getSaveAllButton() {
        if (saveAllButton == null) {
            saveAllButton = new JButton();
            saveAllButton.setText("Save All...");
            saveAllButton.addActionListener(new SaveAllListener(this));
        }
        return saveAllButton;
    }

    private JButton getCloseButton() {
        if (closeButton == null) {
            // The button takes its "Close" label and its behaviour from closeAction.
            closeButton = new JButton(closeAction);
        }
        return closeButton;
    }

    private JButton getRemoveButton() {
        if (removeButton == null) {
            removeButton = new JButton();
            removeButton.setText("Remove");
            removeButton.addActionListener(new RemoveListener(this));
        }
        return removeButton;
    }

    private JButton getExecuteButton() {
        if (executeButton == null) {
            executeButton = new JButton();
            executeButton.setText("Execute");
            executeButton.addActionListener(new ExecuteListener(this));
        }
        return executeButton;
    }

    private JScrollPane getHistoryScrollPane() {
        if (historyScrollPane == null) {
            // This scroll pane fixes its preferred width at 300 pixels whatever the list's
            // content.
            historyScrollPane = new HistoryScrollPane(this);
            historyScrollPane.setViewportView(getHistoryList());
        }
        return historyScrollPane;
    }

    private JButton getSaveSelectedButton() {
        if (saveSelectedButton == null) {
            saveSelectedButton = new JButton();
            saveSelectedButton.setText("Save Selected...");
            saveSelectedButton.addActionListener(new SaveSelectedListener(this));
        }
        return saveSelectedButton;
    }

    private JButton getDefaultButton() {
        if (defaultButton == null) {
            // Built from editAction, so the button is labelled "Edit" and is enabled only when the
            // action is.
            defaultButton = new JButton(editAction);
        }
        return defaultButton;
    }

    private JPanel getSpacerPanel() {
        if (spacerPanel == null) {
            spacerPanel = new JPanel();
            // The spacer's preferred size gives a minimum gap between the upper and lower buttons.
            spacerPanel.setPreferredSize(new java.awt.Dimension(50, 50));
        }
        return spacerPanel;
    }

    final void close() {
        // Hiding the modal dialog lets a caller blocked in setVisible(true) continue; dispose then
        // releases its window resources.
        setVisible(false);
        dispose();
    }

    final void updateButtonStates() {
        // Example: with rows 0 and 2 selected, count is 2, so Edit is disabled while Execute,
        // Remove and Save Selected are enabled.
        int count = selectedIndices.length;
        editAction.setEnabled(count == 1);
        getExecuteButton().setEnabled(count > 0);
        getRemoveButton().setEnabled(count > 0);
        // Save All depends only on whether the list has rows, not on the selection.
        getSaveAllButton().setEnabled(historyList.getModel().getSize() > 0);
        getSaveSelectedButton().setEnabled(count > 0);
    }

    /**
     * Every entry must be a String, because the cast below throws otherwise and only IOException
     * is caught.
     */
    final void saveItems(java.util.Collection entries) {
        java.lang.String title = "Save As...";
        javax.swing.JFileChooser chooser = new javax.swing.JFileChooser();
        if (lastDirectory != null) {
            chooser.setCurrentDirectory(lastDirectory);
        }
        chooser.setDialogTitle(title);
        java.io.File file;
        if (chooser.showSaveDialog(this) == javax.swing.JFileChooser.APPROVE_OPTION) {
            file = chooser.getSelectedFile();
            // If the chosen file has no parent folder, lastDirectory becomes null and the next
            // chooser opens in its default folder.
            lastDirectory = file.getParentFile();
        } else {
            file = null;
        }
        if (file != null) {
            if (file.exists()) {
                // Any answer but Yes, including closing the prompt, abandons the save.
                if (javax.swing.JOptionPane.showConfirmDialog(this, "Do you want to overwrite '" + file.getName() + "'?", title, javax.swing.JOptionPane.YES_NO_OPTION) != javax.swing.JOptionPane.YES_OPTION) return;
            }
            java.io.FileWriter fileWriter = null;
            java.io.BufferedWriter bufferedWriter = null;
            try {
                // FileWriter truncates an existing file and writes in the platform's default
                // character set.
                fileWriter = new java.io.FileWriter(file);
                bufferedWriter = new java.io.BufferedWriter(fileWriter);
                java.util.Iterator it = entries.iterator();
                for (; it.hasNext(); ) {
                    java.lang.String item = (java.lang.String) it.next();
                    bufferedWriter.write(item);
                    // Each entry ends with a newline, so the entries "a" and "b" produce the file
                    // text "a\nb\n".
                    bufferedWriter.write('\n');
                }
            } catch (java.io.IOException e) {
                // The error is only reported, and the dialog stays open; a null exception message
                // shows as an empty second line.
                java.lang.String message = e.getLocalizedMessage();
                javax.swing.JOptionPane.showMessageDialog(this, "Failed to save '" + file.getName() + "'?\n" + (message == null ? "" : message));
            } finally {
                // The buffered writer is closed before the writer it wraps, so its buffered text
                // is flushed into the file first.
                IoUtils.closeQuietly(bufferedWriter);
                IoUtils.closeQuietly(fileWriter);
            }
        }
    }

    /**
     * These static accessors give the helper listener classes access to private state; each setter
     * returns the value it assigned.
     */
    static int setAction(ConsoleHistoryDialog dialog, int value) {
        return dialog.action = value;
    }

    static int[] setSelectedIndices(ConsoleHistoryDialog dialog, int[] indices) {
        return dialog.selectedIndices = indices;
    }

    /**
     * Returns the field as it is, which stays null until the content pane has been built.
     */
    static JList historyListOf(ConsoleHistoryDialog dialog) {
        return dialog.historyList;
    }

    static java.util.List getItems(ConsoleHistoryDialog dialog) {
        return dialog.items;
    }

    static int[] selectedIndicesOf(ConsoleHistoryDialog dialog) {
        return dialog.selectedIndices;
    }
}
