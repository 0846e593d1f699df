package org.torrono.gui;

import java.awt.Component;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JMenu;

final class MenuEnableListener extends WindowAdapter
{
    private final JMenu menu;
    
    MenuEnableListener(final MainWindow owner, final JMenu menu)
    {
        this.menu = menu;
    } // End of constructor.
    
    public final void windowActivated(final WindowEvent e)
    {
        // Every component of the menu is enabled on each activation, whatever state it had before.
        final Component[] comps = this.menu.getMenuComponents();
        
        for (int i = 0; i < comps.length; i++)
        {
            comps[i].setEnabled(true);
        } // End of for.
    } // End of windowActivated().
} // End of MenuEnableListener class.
