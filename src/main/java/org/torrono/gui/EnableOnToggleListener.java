/*
 * Disables the whole-words box whenever the regex box is checked and enables it again when it is
 * unchecked, reading the regex box's current state on each click.
 */
package org.torrono.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class EnableOnToggleListener implements ActionListener {
    private final FindDialog finder;

    EnableOnToggleListener(FindDialog finder) {
        this.finder = finder;
    }

    public final void actionPerformed(ActionEvent event) {
        FindDialog.getWholeWordsBox(finder).setEnabled(!FindDialog.getRegexBox(finder).isSelected());
    }
}
