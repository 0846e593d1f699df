package org.torrono;

import java.awt.Rectangle;

import javax.swing.text.DefaultCaret;

/**
 * The caret set while Auto scroll is off: it never scrolls the text to keep itself in view.
 */
final class NonScrollingCaret extends DefaultCaret {

    NonScrollingCaret(AutoScrollAction owner) { /* empty block */ }

    /**
     * Empty override: DefaultCaret would scroll here to bring the caret into view.
     */
    protected final void adjustVisibility(Rectangle nloc) { /* empty block */ }
}
