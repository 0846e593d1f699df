/*
 * Keeps the OK and cancel buttons enabled only while the watched document holds text. Every
 * insert, remove or attribute change re-reads the document length, so the button state follows the
 * text without any separate bookkeeping.
 */
package org.torrono.gui;

import javax.swing.JButton;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

final class ButtonStateListener implements DocumentListener {
    private final JButton okButton;
    private final JButton cancelButton;

    ButtonStateListener(FindDialog dialog, JButton okButton, JButton cancelButton) {
        this.okButton = okButton;
        this.cancelButton = cancelButton;
    }

    public final void insertUpdate(DocumentEvent ev) {
        updateButtons(ev.getDocument());
    }

    public final void removeUpdate(DocumentEvent ev) {
        updateButtons(ev.getDocument());
    }

    public final void changedUpdate(DocumentEvent ev) {
        updateButtons(ev.getDocument());
    }

    /**
     * Both buttons get the same flag: an empty document (length 0) disables both, and a single
     * character enables both.
     */
    private void updateButtons(Document doc) {
        boolean hasText = doc.getLength() > 0;
        okButton.setEnabled(hasText);
        cancelButton.setEnabled(hasText);
    }
}
