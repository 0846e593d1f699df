package org.torrono.gui;

import javax.swing.JMenuItem;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

final class MenuItemIconListener implements MenuListener
{
    private final JMenuItem item;
    
    MenuItemIconListener(final MainWindow owner, final JMenuItem item)
    {
        this.item = item;
    } // End of constructor.
    
    /**
     * The icon is reset each time the menu opens, so it matches the item's current selected state.
     */
    public final void menuSelected(final MenuEvent e)
    {
        final boolean selected = this.item.getModel().isSelected();
        this.item.setIcon(selected ? TextComponentUtils.checkIcon : TextComponentUtils.uncheckIcon);
    } // End of menuSelected().
    
    public final void menuDeselected(final MenuEvent e)
    {
        // No-op.
    } // End of menuDeselected().
    
    public final void menuCanceled(final MenuEvent e)
    {
        // No-op.
    } // End of menuCanceled().
} // End of MenuItemIconListener class.
