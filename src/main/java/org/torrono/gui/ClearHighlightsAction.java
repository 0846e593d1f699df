/*
 * Swing action that removes the find highlights from one text component and then disables itself,
 * so it stays greyed out until other code enables it again.
 */
package org.torrono.gui;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.text.JTextComponent;

final class ClearHighlightsAction extends AbstractAction
{
    /**
     * Stores the text component.
     */
    private final JTextComponent textComponent;

    ClearHighlightsAction(JTextComponent textComponent) {
        this.textComponent = textComponent;
        putValue(Action.NAME, "Clear Highlights");
        putValue(Action.SMALL_ICON, TextComponentUtils.commentDeleteIcon);
        putValue(Action.SHORT_DESCRIPTION, "Clear the find highlights");
        putValue(Action.LONG_DESCRIPTION, "Clear the find highlights");
        putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_H));
        // Starts disabled; SearchResultListener.render enables it once a search reports an index
        // above zero.
        setEnabled(false);
    }

    /**
     * Clears through TextComponentUtils with the flag set to true, then turns itself off until the
     * next search enables it.
     */
    public final void actionPerformed(ActionEvent e) {
        // remove highlights
        TextComponentUtils.clearHighlights(textComponent, true);
        // disable the action
        setEnabled(false);
    }
}
