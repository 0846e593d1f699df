package org.torrono.gui;

import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

/**
 * A WindowListener that dispatches events to the handler objects.
 */
final class MainWindowListener implements WindowListener
{
    /**
     * Keeps keyboard focus in the editor whenever the window opens, is restored or is activated.
     * Iconify, deactivate and closed events are ignored.
     */
    private final MainWindow owner;
    
    MainWindowListener(final MainWindow owner)
    {
        this.owner = owner;
    } // End of constructor.
    
	/**
	 * Moves the focus to the editor component.
	 * 
	 * @see java.awt.event.WindowListener#windowOpened(WindowEvent)
	 */
	public final void windowOpened(WindowEvent e)
	{
        MainWindow.getEditor(this.owner).requestFocus();
	} // End of windowOpened().
	
	/**
	 * Moves the focus to the editor component.
	 * 
	 * @see java.awt.event.WindowListener#windowDeiconified(WindowEvent)
	 */
	public final void windowDeiconified(WindowEvent e)
	{
        MainWindow.getEditor(this.owner).requestFocus();
	} // End of windowDeiconified().
	
	/**
	 * Moves the focus to the editor component.
	 * 
	 * @see java.awt.event.WindowListener#windowActivated(WindowEvent)
	 */
	public final void windowActivated(WindowEvent e)
	{
        MainWindow.getEditor(this.owner).requestFocus();
	} // End of windowActivated().
	
	/**
	 * No-op.
	 * 
	 * @see java.awt.event.WindowListener#windowIconified(WindowEvent)
	 */
	public final void windowIconified(WindowEvent e)
	{
		// No-op.
	} // End of windowIconified().
	
	/**
	 * No-op.
	 * 
	 * @see java.awt.event.WindowListener#windowDeactivated(WindowEvent)
	 */
	public final void windowDeactivated(WindowEvent e)
	{
		// No-op.
	} // End of windowDeactivated().
	
	/**
	 * Requests confirmation for window closing.
	 * 
	 * @see java.awt.event.WindowListener#windowClosing(WindowEvent)
	 */
	public final void windowClosing(final WindowEvent e)
	{
        // Whether and how the window closes is left entirely to MainWindow.exitApplication.
        MainWindow.exitApplication(this.owner);
	} // End of windowClosing().
	
	/**
	 * No-op.
	 * 
	 * @see java.awt.event.WindowListener#windowClosed(WindowEvent)
	 */
	public final void windowClosed(WindowEvent e)
	{
        // No-op.
	} // End of windowClosed().
} // End of MainWindowListener class.
