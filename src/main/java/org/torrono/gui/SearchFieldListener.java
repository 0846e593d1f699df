/*
 * Watches the combo box editor's document and, on each insert, schedules a FocusedTextUpdater on
 * the event thread. The combo selection is therefore updated only after the current document
 * change has finished.
 */
package org.torrono.gui;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class SearchFieldListener implements DocumentListener {

    private final JTextField field;
    private final ComboBoxAutoComplete owner;

    SearchFieldListener(ComboBoxAutoComplete owner, JTextField field) {
        this.owner = owner;
        this.field = field;
    }

    public final void insertUpdate(DocumentEvent ev) {
        SwingUtilities.invokeLater(new FocusedTextUpdater(this));
    }

    /**
     * Removals and attribute changes trigger no matching; only inserts do.
     */
    public final void removeUpdate(DocumentEvent ev) {
    }

    public final void changedUpdate(DocumentEvent ev) {
    }


    /**
     * Static accessors let FocusedTextUpdater reach the field and its owning combo helper.
     */
    static JTextField getField(SearchFieldListener listener) {
        return listener.field;
    }

    static ComboBoxAutoComplete getOwnerPanel(SearchFieldListener listener) {
        return listener.owner;
    }
}
