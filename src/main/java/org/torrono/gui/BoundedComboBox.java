/*
 * Combo box whose Escape key is left to the enclosing dialog and whose preferred width is capped
 * at FindDialog's limit, a third of the screen width.
 */
package org.torrono.gui;

import java.awt.Dimension;
import java.awt.event.KeyEvent;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

final class BoundedComboBox extends JComboBox {
    BoundedComboBox() {
        // Unbind Escape so the enclosing dialog receives it
        this.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false), "aint_no_such_action");
    }

    /**
     * Only the width is clipped and the height is kept. For example, a combo 900 wide on a
     * 1920-pixel screen reports 640.
     */
    public final Dimension getPreferredSize() {
        Dimension dimension;
        if ((dimension = super.getPreferredSize()) != null) {
            dimension.width = Math.min(dimension.width, FindDialog.getMaxWidth());
        }

        return dimension;
    }
}
