/*
 * A popup-menu toggle that switches a text component between a plain DefaultCaret and a
 * NonScrollingCaret, showing the current state as a check or uncheck icon.
 */
package org.torrono;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.text.DefaultCaret;
import javax.swing.text.JTextComponent;

import org.torrono.gui.TextComponentUtils;

final class AutoScrollAction extends AbstractAction {
    
    private JTextComponent textComponent;
    /**
     * Starts true to match the check icon set in the constructor, and only actionPerformed flips
     * it.
     */
    private boolean autoScroll = true;

    AutoScrollAction(final JTextComponent txt) {
        putValue(AbstractAction.NAME, "Auto scroll");
        putValue(AbstractAction.MNEMONIC_KEY, new Integer('S'));
        putValue(AbstractAction.SHORT_DESCRIPTION, "Auto scroll");
        putValue(AbstractAction.LONG_DESCRIPTION, "Auto scroll");
        putValue(AbstractAction.SMALL_ICON, TextComponentUtils.checkIcon);

        textComponent = txt;
    }

    public final void actionPerformed(final ActionEvent evt) {
        autoScroll = !autoScroll;
        if (autoScroll) {
            textComponent.setCaret(new DefaultCaret());
        } else {
            // Clicking does not refresh the icon, so updateIcon must run before the action is
            // shown again, as the popup listener does.
            textComponent.setCaret(new NonScrollingCaret(this));
        }
    }

    public final void updateIcon() {
        if (autoScroll) {
            putValue(AbstractAction.SMALL_ICON, TextComponentUtils.checkIcon);
        } else {
            putValue(AbstractAction.SMALL_ICON, TextComponentUtils.uncheckIcon);
        }
    }
}
