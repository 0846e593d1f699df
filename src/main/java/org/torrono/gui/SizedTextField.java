/*
 * Text field whose preferred width is fixed at 100 pixels, while the look and feel's preferred
 * height is kept.
 */
package org.torrono.gui;

import java.awt.Dimension;

import javax.swing.JTextField;

final class SizedTextField extends JTextField {
    SizedTextField(ProcessIdDialog dialog) {
        super();
    }

    public final Dimension getPreferredSize() {
        Dimension pref = super.getPreferredSize();
        pref.setSize(100, pref.height);
        return pref;
    }
}
