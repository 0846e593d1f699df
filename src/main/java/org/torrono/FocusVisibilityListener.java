/*
 * When focus arrives, makes one component visible and hides the other. Losing focus changes
 * nothing, so switching back needs another event.
 */
package org.torrono;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JComponent;

final class FocusVisibilityListener implements FocusListener {
    
    private final JComponent shown;
    private final JComponent hidden;

    FocusVisibilityListener(final JComponent shown, final JComponent hidden) {
        this.shown = shown;
        this.hidden = hidden;
    }  
    
    public final void focusGained(final FocusEvent e) { 
        shown.setVisible(true);
        hidden.setVisible(false);
    }
    
    public final void focusLost(final FocusEvent e) { /* empty block */ }
}
