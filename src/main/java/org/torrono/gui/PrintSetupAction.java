package org.torrono.gui;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * Menu action labelled "Print Setup..." with mnemonic T. Performing it calls
 * MainWindow.printSetup.
 */
final class PrintSetupAction extends AbstractAction
{

    private final MainWindow owner;
            
    /**
     * Initializes this printer setup action in this class, by setting the strings
     * and icons for the menu items.
     */
    PrintSetupAction(final MainWindow owner)
    {
        super();
        this.owner = owner;
        putValue(Action.NAME, "Print Setup...");
        putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_T));
        putValue(Action.SHORT_DESCRIPTION, "Setup Print"); // Short description, used for tool tips on buttons.
        putValue(Action.LONG_DESCRIPTION, "Setup Print"); // Long description, used for help.
        // Uses the shared blank icon, not an image of its own.
        putValue(Action.SMALL_ICON, TextComponentUtils.blankIcon);
    } // End of constructor.
    
    /**
     * Shows the print setup.
     *
     * @param e the event.
     */
    public final void actionPerformed(final ActionEvent e)
    {
        this.owner.printSetup();
    } // End of actionPerformed().
} // End of PrintSetupAction class.
