/*
 * Repeats the last search: it reads the current Matcher from the ResultView, tries it on the text
 * component, and either reports the hit back to that view or beeps. Nothing happens when getInput
 * returns null.
 */
package org.torrono.gui;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.text.JTextComponent;

import org.torrono.Matcher;

final class FindNextAction extends AbstractAction
{
    private final ResultView searchListener;
    private final JTextComponent textComponent;

    FindNextAction(ResultView searchListener, JTextComponent textComponent) {
        this.searchListener = searchListener;
        this.textComponent = textComponent;

        putValue(Action.NAME, "Find Next");
        putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_N));
        putValue(Action.ACCELERATOR_KEY, KeyBindings.getFindNextKeyStroke());
        putValue(Action.SHORT_DESCRIPTION, "Find next");
        putValue(Action.LONG_DESCRIPTION, "Find next");
        putValue(Action.SMALL_ICON, TextComponentUtils.findAgainIcon);
    }

    public final void actionPerformed(ActionEvent e) {
        Matcher matcher = searchListener.getInput();
        if (matcher != null) {
            // Focus moves to the text component before the match is tried, even when the match
            // then fails.
            textComponent.requestFocus();
            if (matcher.accepts(textComponent)) {
                searchListener.render(matcher, true, 0);
            }
            else {
                // A miss only beeps; the view is not updated.
                Toolkit.getDefaultToolkit().beep();
            }
        }
    }
}
