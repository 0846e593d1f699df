/*
 * Supplies the dialog's tabs in order: a GdbPathPanel built with the dialog, then a
 * ThreadDumpOptionsPanel.
 */
package org.torrono;

import javax.swing.JDialog;

import org.torrono.gui.ComponentTab;
import org.torrono.gui.DialogPanelFactory;

public final class MacosDialogPanelFactory implements DialogPanelFactory {
	
    public final ComponentTab[] createTabs(JDialog dialog) {
        return new ComponentTab[] {new GdbPathPanel(dialog), new ThreadDumpOptionsPanel()};
    }
}
