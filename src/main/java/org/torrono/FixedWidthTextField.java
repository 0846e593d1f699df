/*
 * Text field that reports a preferred width of 100 pixels regardless of its content, keeping
 * Swing's computed preferred height.
 */
package org.torrono;

import java.awt.Dimension;

import javax.swing.JTextField;

final class FixedWidthTextField extends JTextField
{
    FixedWidthTextField(AttachDialog inputdialog)
    {
    }

    public final Dimension getPreferredSize()
    {
        Dimension dimension = super.getPreferredSize();
        dimension.setSize(100, dimension.height);
        return dimension;
    }
}
