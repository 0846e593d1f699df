/*
 * Menu action that opens the owner's license dialog, with its name, icon, L mnemonic and
 * descriptions set for its menu item.
 */
package org.torrono.gui;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.torrono.Browser;

final class LicenseAction extends AbstractAction
{
    private final MainWindow owner;
    
    LicenseAction(final MainWindow owner)
    {
        super();
        this.owner = owner;
        putValue(Action.NAME, "License...");
        putValue(Action.SMALL_ICON, TextComponentUtils.licenseIcon);
        putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_L));
        putValue(Action.SHORT_DESCRIPTION, "User license");
        putValue(Action.LONG_DESCRIPTION, "User license");
    } // End of constructor.
    
    public final void actionPerformed(final ActionEvent e)
    {
        // When Browser.isWindows() is false, the action does nothing.
        if (Browser.isWindows())
        {
            MainWindow.showLicenseDialog(this.owner);
        } // End of if.
    } // End of actionPerformed().
} // End of LicenseAction class.
