/*
 * Replaces the whole document with the target's lastValue. The updating flag is raised around the
 * remove and insert and lowered in finally, so it is cleared even if either step throws.
 */
package org.torrono.gui;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

final class InsertTextTask implements Runnable {
    private final Document document;
    private final EditorBase target;

    InsertTextTask(EditorBase target, Document document) {
        this.target = target;
        this.document = document;
    }

    public final void run() {
        EditorBase.setUpdating(target, true);
        try {
            // The range 0 to getLength covers the current document; a BadLocationException from
            // either step is swallowed.
            document.remove(0, document.getLength());
            document.insertString(0, target.lastValue, null);
        } catch (BadLocationException ex) {
        } finally {
            EditorBase.setUpdating(target, false);
        }
    }
}
