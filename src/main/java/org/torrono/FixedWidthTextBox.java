/*
 * Text field that always prefers a width of 100 pixels while keeping the height Swing computes for
 * it.
 */
package org.torrono;

import java.awt.Dimension;

import javax.swing.JTextField;

final class FixedWidthTextBox extends JTextField
{
    FixedWidthTextBox(AttachDialog inputdialog)
    {
    }

    public final Dimension getPreferredSize()
    {
        Dimension dimension = super.getPreferredSize();
        dimension.setSize(100, dimension.height);
        return dimension;
    }
}
