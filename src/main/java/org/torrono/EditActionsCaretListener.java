package org.torrono;

import javax.swing.Action;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.text.JTextComponent;

/**
 * Keeps the edit actions in step with the selection: copy needs a selection, cut and delete a
 * selection in editable text, paste and paste quoted editable text. pasteQuoted may be null.
 */
final class EditActionsCaretListener implements CaretListener {

    private final Action copyAction;
    private final Action cutAction;
    private final Action deleteAction;
    private final Action pasteAction;
    private final Action pasteQuotedAction;
    private final JTextComponent textComponent;

    EditActionsCaretListener(Action copyAction, Action cutAction, Action deleteAction, Action pasteAction, Action pasteQuotedAction, JTextComponent textComponent) {
        this.copyAction = copyAction;
        this.cutAction = cutAction;
        this.deleteAction = deleteAction;
        this.pasteAction = pasteAction;
        this.pasteQuotedAction = pasteQuotedAction;
        this.textComponent = textComponent;
    }

    /**
     * Changing editability alone fires no caret event, so the actions catch up on the next caret
     * move.
     */
    public final void caretUpdate(CaretEvent e) {
        // A disabled component counts as read-only, so cut, delete and paste turn off with it.
        boolean editable = textComponent.isEditable() && textComponent.isEnabled();
        // Equal start and end is a bare caret, not a selection.
        boolean selected = textComponent.getSelectionEnd() != textComponent.getSelectionStart();
        copyAction.setEnabled(selected);
        cutAction.setEnabled(selected && editable);
        deleteAction.setEnabled(selected && editable);
        pasteAction.setEnabled(editable);
        if (pasteQuotedAction != null) {
            pasteQuotedAction.setEnabled(editable);
        }
    }
}
