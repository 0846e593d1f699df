/*
 * Builds the dialog's two tabs in order: a GdbPathPanel bound to the dialog, then stack trace
 * options.
 */
package org.torrono;

import javax.swing.JDialog;

public final class LinuxDialogPanelFactory implements org.torrono.gui.DialogPanelFactory {
    
    public final org.torrono.gui.ComponentTab[] createTabs(final JDialog dialog) {
        return new org.torrono.gui.ComponentTab[]{new GdbPathPanel(dialog), new StackTraceOptionsPanel()};
    }
}
