package org.torrono.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class UseDefaultListener implements ActionListener {
    private final JdkPathPanel owner;

    UseDefaultListener(JdkPathPanel owner) {
        this.owner = owner;
    }

    /**
     * The path field and the browse button are disabled exactly while Use default is selected.
     */
    public final void actionPerformed(ActionEvent actionevent) {
        JdkPathPanel.pathFieldOf(owner).setEnabled(!JdkPathPanel.useDefaultBoxOf(owner).isSelected());
        JdkPathPanel.browseButtonOf(owner).setEnabled(!JdkPathPanel.useDefaultBoxOf(owner).isSelected());
    }
}
