package org.torrono.gui;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.text.JTextComponent;

import org.torrono.Matcher;

/**
 * Action for displaying the find dialog.
 *
 * @see FindDialog
 */
final class ShowFindDialogAction extends AbstractAction
{
    /**
     * Stores the text component.
     */
    private final JTextComponent textComponent;
    /**
     * Receives the dialog's matcher and count through attach, once an accepted search closes the
     * dialog.
     */
    private final ResultView searchListener;

    /**
     * Constructs a find action.
     *
     * @param textComponent the text component.
     */
    ShowFindDialogAction(JTextComponent textComponent, ResultView searchListener) {
        this.textComponent = textComponent;
        this.searchListener = searchListener;
        putValue(Action.NAME, "Find...");
        putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_F));
        // The accelerator is taken from KeyBindings rather than fixed here.
        putValue(Action.ACCELERATOR_KEY, KeyBindings.getFindKeyStroke());
        putValue(Action.SHORT_DESCRIPTION, "Find text");
        putValue(Action.LONG_DESCRIPTION, "Find text");
        putValue(Action.SMALL_ICON, TextComponentUtils.findIcon);
    }

    /**
     * A new FindDialog is built on every invocation, so this action keeps nothing from an earlier
     * search.
     */
    public final void actionPerformed(ActionEvent e) {
        // Precondition: the component's window ancestor must be a Frame or a Dialog. Any other
        // Window fails the Dialog cast.
        Window parent = TextComponentUtils.getWindowAncestor(textComponent);
        Controller dialog = (parent instanceof Frame) ? new FindDialog((Frame)parent, textComponent) : new FindDialog((Dialog)parent, textComponent);
        // showDialog runs first; the matcher, accepted flag and count are only read after it returns.
        dialog.showDialog();
        Matcher matcher = dialog.getMatcher();
        // accepted is also passed to attach. Because of the check below, it is always true there.
        boolean accepted = dialog.isAccepted();

        // A search is attached only when both a matcher exists and isAccepted was true. Otherwise
        // the dialog's outcome is dropped.
        if (matcher != null && accepted) {
            textComponent.requestFocus();
            // Focus returns to the text component before the search is attached with the dialog's
            // count.
            searchListener.attach(matcher, accepted, dialog.getCount());
        }
    }
}
