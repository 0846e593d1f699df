/*
 * Combo box model that reads its size and elements straight from the given list. The list is not
 * copied, and no change events are fired when it changes.
 */
package org.torrono.gui;

import java.util.List;

import javax.swing.DefaultComboBoxModel;

public final class ListComboBoxModel extends DefaultComboBoxModel {
    private List items;

    public ListComboBoxModel(List items) {
        this.items = items;
    }

    public final int getSize() {
        return items.size();
    }

    public final Object getElementAt(int i) {
        return items.get(i);
    }
}
