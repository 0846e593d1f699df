/*
 * Supplies a single tab, a new DialogPanel built on each call, and does not use the parent
 * argument.
 */
package org.torrono;

import javax.swing.JDialog;

import org.torrono.gui.ComponentTab;
import org.torrono.gui.DialogPanelFactory;

public class DialogComponentFactory implements DialogPanelFactory {

    public final ComponentTab[] createTabs(JDialog parent) {
        return new ComponentTab[]{new DialogPanel()};
    }

}
