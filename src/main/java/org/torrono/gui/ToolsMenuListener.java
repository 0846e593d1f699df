package org.torrono.gui;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

import org.torrono.Settings;

/**
 * Rebuilds the Tools menu every time it opens: the two fixed items, then built-in scripts, then
 * user scripts.
 */
final class ToolsMenuListener implements MenuListener
{
    private final JMenu menu;
    private final MainWindow owner;
    
    ToolsMenuListener(final MainWindow owner, final JMenu menu)
    {
        this.owner = owner;
        this.menu = menu;
    } // End of constructor.
    
    public final void menuCanceled(final MenuEvent e)
    {
        // No-op.
    } // End of menuCanceled().
    
    public final void menuDeselected(final MenuEvent e)
    {
        // No-op.
    } // End of menuDeselected().
    
    public final void menuSelected(final MenuEvent e)
    {
        // Remove everything after the first two items. The separator before the user scripts
        // has no menu item (getItem gives null), so there is nothing to untrack for it.
        for (int i = this.menu.getItemCount(); i-- > 2; )
        {
            if (this.menu.getItem(2) != null) MainWindow.getButtonTracker(this.owner).untrack(this.menu.getItem(2));
            this.menu.remove(2);
        } // End of for.
        
        // Add the built-in scripts.
        final List scripts = BuiltInScript.loadAll();
        Iterator it = scripts.iterator();
        
        while (it.hasNext())
        {
            final ComponentUtils crntScript = (ComponentUtils) it.next();
            final JMenuItem item = createMenuItem(crntScript);
            this.menu.add(item);
            MainWindow.getButtonTracker(this.owner).track(item);
        } // End of while.
        
        final Settings config = Settings.getInstance(); 
        final List scriptDirs = config.getScriptDirectories();
        final List userScripts = new ArrayList();
        it = scriptDirs.iterator();
        
        while (it.hasNext())
        {
            final File crntDir = (File) it.next();
            
            try
            {
                // A directory that fails to load is skipped, and the others are still read.
                userScripts.addAll(StackTraceFile.loadAll(crntDir));
            } // End of try.
            catch (IOException ioe)
            {
                // No-op.
            } // End of catch.
        } // End of while.
        
        // The separator appears only when at least one user script was found.
        if (userScripts.size() > 0)
        {
            this.menu.addSeparator();
            it = userScripts.iterator();
            
            while (it.hasNext())
            {
                final ComponentUtils crntStf = (ComponentUtils) it.next();
                final JMenuItem item = createMenuItem(crntStf);
                this.menu.add(item);
            } // End of while.
        } // End of if.
    } // End of menuSelected().
    
    private JMenuItem createMenuItem(final ComponentUtils script)
    {
        return new JMenuItem(new RunAction(this, script));
    } // End of createMenuItem().
    
    static MainWindow getOwner(final ToolsMenuListener listener)
    {
        return listener.owner;
    } // End of getOwner().
} // End of ToolsMenuListener class.
