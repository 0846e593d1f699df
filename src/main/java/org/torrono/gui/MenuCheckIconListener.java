package org.torrono.gui;

import javax.swing.JMenuItem;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

final class MenuCheckIconListener implements MenuListener
{
    private final JMenuItem item;
    
    MenuCheckIconListener(final MainWindow owner, final JMenuItem item)
    {
        this.item = item;
    } // End of constructor.
    
    public final void menuSelected(final MenuEvent e)
    {
        // Chosen when the menu opens: the check icon for a selected item, the uncheck icon
        // otherwise.
        final boolean selected = this.item.getModel().isSelected();
        
        if (selected)
        {
            this.item.setIcon(TextComponentUtils.checkIcon);
        } // End of if.
        else
        {
            this.item.setIcon(TextComponentUtils.uncheckIcon);
        } // End of else.
    } // End of menuSelected().
    
    public final void menuDeselected(final MenuEvent e)
    {
        // No-op.
    } // End of menuDeselected().
    
    public final void menuCanceled(final MenuEvent e)
    {
        // No-op.
    } // End of menuCanceled().
} // End of MenuCheckIconListener class.
