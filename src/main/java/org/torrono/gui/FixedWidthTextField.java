/*
 * Text field whose preferred and maximum widths are fixed at 100 pixels, keeping the height the
 * superclass computes. Layouts that honor these sizes do not widen it for longer content.
 */
package org.torrono.gui;

import java.awt.Dimension;

import javax.swing.JTextField;

final class FixedWidthTextField extends JTextField {
    FixedWidthTextField(MainWindow owner) {
    }

    public final Dimension getPreferredSize() {
        Dimension dimension = super.getPreferredSize();
        dimension.setSize(100, dimension.height);
        return dimension;
    }

    public final Dimension getMaximumSize() {
        Dimension dimension = super.getMaximumSize();
        dimension.setSize(100, dimension.height);
        return dimension;
    }
}
