package org.torrono;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;

/**
 * Enables the Ctrl+Break box of a DialogPanel while its Thread dump box is selected.
 */
final class OptionsActionListener implements ActionListener {
    private final DialogPanel owner;

    OptionsActionListener(DialogPanel owner) {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent e) {
        // The event source must be a button; the box follows its selection both ways.
        DialogPanel.getCtrlBreakBox(owner).setEnabled(((AbstractButton) e.getSource()).isSelected());
    }
}
