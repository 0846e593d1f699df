package org.torrono;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

final class FocusVisibilityListener implements FocusListener {
    
    private final ShellView owner;

    FocusVisibilityListener(final ShellView owner) {
        this.owner = owner;        
    }  
    
    /**
     * Shows the active indicator and hides the inactive one. focusLost changes neither, so the
     * active indicator stays visible after focus leaves.
     */
    public final void focusGained(final FocusEvent e) { 
        ShellWindow.getActiveIndicator(ShellView.getShellWindow(owner)).setVisible(true);
        ShellWindow.getInactiveIndicator(ShellView.getShellWindow(owner)).setVisible(false);
    }
    
    public final void focusLost(final FocusEvent e) { /* empty block */ }
}
