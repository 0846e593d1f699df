/*
 * Refreshes the path field's tooltip after every edit, whether text is inserted, removed or
 * changed. It passes the field's current text as the JDK home to ComponentUtils.setTooltip, which
 * clears the tooltip and fills it in from a cached or freshly checked version.
 */
package org.torrono.gui;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class PathChangeListener implements DocumentListener {
    private final JdkPathPanel owner;

    PathChangeListener(JdkPathPanel owner) {
        this.owner = owner;
    }

    private void updateTooltip() {
        String jdkHome = JdkPathPanel.existingPathFieldOf(owner).getText();
        ComponentUtils.setTooltip(JdkPathPanel.existingPathFieldOf(owner), jdkHome);
    }

    public final void changedUpdate(DocumentEvent documentevent) {
        updateTooltip();
    }

    public final void insertUpdate(DocumentEvent documentevent) {
        updateTooltip();
    }

    public final void removeUpdate(DocumentEvent documentevent) {
        updateTooltip();
    }
}
