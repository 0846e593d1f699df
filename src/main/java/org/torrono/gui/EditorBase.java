/*
 * Keeps a text document to positive whole numbers. Each insert, removal or change re-parses the
 * text, keeps the normalized value in lastValue, and reports validity to setValid. Rejected or
 * non-normalized text queues InsertTextTask with this editor and the document on the event thread,
 * because a document may not be changed from inside its own listener. While setUpdating has set
 * the flag, checks are skipped.
 */
package org.torrono.gui;

import java.awt.EventQueue;
import java.awt.Toolkit;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

public abstract class EditorBase implements DocumentListener {
    protected String lastValue;
    private boolean updating;

    public EditorBase() {
        lastValue = "";
        updating = false;
    }

    protected abstract void setValid(boolean valid);

    // Accepts only positive whole numbers; anything else is flagged.
    private void checkNumber(Document source) {
        if (updating) {
            return;
        }

        try {
            String text;
            // For example, " 42 " parses to 42, so lastValue is "42". The document length 4 is
            // more than 2, so it is flagged without a beep. "007" works the same way. "0", "-5",
            // "abc" or a number too large for a long beep instead. Blank text clears lastValue.
            if ((text = source.getText(0, source.getLength()).trim()).length() > 0) {
                long value;
                if ((value = Long.parseLong(text)) > 0L) {
                    lastValue = Long.toString(value);
                    if (source.getLength() > lastValue.length()) {
                        flagInvalid(source, true);
                    }
                    return;
                }
                flagInvalid(source, false);
                return;
            }
            lastValue = "";
            return;
        } catch (NumberFormatException numberformatexception) {
            // A failed parse leaves lastValue at the last accepted number. Validity then reflects
            // that earlier value, not the rejected text.
            flagInvalid(source, false);
            return;
        } catch (BadLocationException badlocationexception) {
            flagInvalid(source, false);
            return;
        }
        finally {
            // Runs on every return path, so setValid is called once per check, with true exactly
            // when lastValue holds an accepted number.
            setValid(lastValue.length() > 0);
        }
    }

    private void flagInvalid(Document source, boolean shortened) {
        if (!shortened) {
            Toolkit.getDefaultToolkit().beep();
        }
        EventQueue.invokeLater(new InsertTextTask(this, source));
    }

    public void changedUpdate(DocumentEvent documentevent) {
        checkNumber(documentevent.getDocument());
    }

    public void insertUpdate(DocumentEvent documentevent) {
        checkNumber(documentevent.getDocument());
    }

    public void removeUpdate(DocumentEvent documentevent) {
        checkNumber(documentevent.getDocument());
    }

    static boolean setUpdating(EditorBase editorbase, boolean updating) {
        // Returns the value just assigned.
        return editorbase.updating = updating;
    }
}
