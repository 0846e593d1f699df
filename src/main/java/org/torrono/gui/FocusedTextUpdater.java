/*
 * Runs deferred after a document insert and selects the combo item matching the editor's current
 * text, but only if the search field has focus when it runs.
 */
package org.torrono.gui;

import javax.swing.text.JTextComponent;

final class FocusedTextUpdater implements Runnable {
    private final SearchFieldListener owner;

    FocusedTextUpdater(SearchFieldListener owner) {
        this.owner = owner;
    }

    public final void run() {
        if (SearchFieldListener.getField(owner).hasFocus())
            SearchFieldListener.getOwnerPanel(owner).selectMatchingItem(((JTextComponent) SearchFieldListener.getOwnerPanel(owner).comboBox.getEditor().getEditorComponent()).getText());
    }
}
