package org.torrono.gui;

import java.awt.Dimension;

import javax.swing.JLabel;

/**
 * A label whose preferred width is at least 100 pixels.
 */
final class MinWidthLabel extends JLabel
{
    MinWidthLabel(final MainWindow owner)
    {
        super();
    } // End of constructor.
    
    public final Dimension getPreferredSize()
    {
        final Dimension size = super.getPreferredSize();
        // Only widens: text wider than 100 pixels keeps its own width.
        size.width = Math.max(100, size.width);
        return size;
    } // End of getPreferredSize().
} // End of MinWidthLabel class.
