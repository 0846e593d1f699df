package org.torrono.gui;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * Menu and toolbar action labelled "Print..." with mnemonic P. Performing it calls
 * MainWindow.printFile.
 */
final class PrintAction extends AbstractAction
{

    private final MainWindow owner;
    
    /**
     * Initializes this printer action in this class, by setting the strings
     * and icons for the menu items.
     */
    PrintAction(final MainWindow owner)
    {
        super();
        this.owner = owner;
        putValue(Action.NAME, "Print...");
        // Action values are objects, so the key code is boxed.
        putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_P));
        putValue(Action.SHORT_DESCRIPTION, "Print"); // Short description, used for tool tips on buttons.
        putValue(Action.LONG_DESCRIPTION, "Print"); // Long description, used for help.
        putValue(Action.SMALL_ICON, MainWindow.getPrintIcon());
    } // End of constructor.
    
    /**
     * Prints the current file.
     *
     * @param e the event.
     */
    public final void actionPerformed(final ActionEvent e)
    {
        this.owner.printFile();
    } // End of actionPerformed().
} // End of PrintAction class.
