/*
 * Creates the main window, packs it to its preferred size, centres it and shows it.
 */
package org.torrono.gui;

public class GuiLauncher 
{
	public static void guiMain() 
	{
		MainWindow mainWindow = new MainWindow("StackTrace");
	    mainWindow.pack();
	    ComponentUtils.center(mainWindow, null);
	    mainWindow.setVisible(true);
	}
}
