package org.torrono;

import java.awt.EventQueue;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

/**
 * Keeps a console document at or under limit characters. Once an insert takes it over, whole
 * chunks are cut from the start later on the event thread, since a document may not be changed
 * from inside its own listener.
 */
final class DocumentLimiter implements DocumentListener, Runnable {

    private final int limit;
    private final int chunk;
    /**
     * The document of the latest insert that went over the limit, which run then trims.
     */
    private Document document;

    DocumentLimiter(int limit, int chunk) {
        this.limit = limit;
        this.chunk = chunk;
    }

    public final void insertUpdate(DocumentEvent e) {
        if (e.getDocument().getLength() > limit) {
            document = e.getDocument();
            EventQueue.invokeLater(this);
        }
    }

    public final void removeUpdate(DocumentEvent e) { /* empty block */ }

    public final void changedUpdate(DocumentEvent e) { /* empty block */ }

    /**
     * Example: limit 100, chunk 30 and 150 characters cut 60, leaving 90.
     */
    public final void run() {
        // Checked again here, since the text may have shrunk before this ran.
        int over = document.getLength() - limit;
        if (over > 0) {
            try {
                // Rounds the excess up to whole chunks. With limit 100, chunk 30 and 101
                // characters, 30 are cut. The remove fires removeUpdate, which does nothing, so no
                // loop follows.
                document.remove(0, Math.min(document.getLength(), (over + chunk - 1) / chunk * chunk));
            }
            catch (BadLocationException e) { /* empty block */ }
        }
    }
}
