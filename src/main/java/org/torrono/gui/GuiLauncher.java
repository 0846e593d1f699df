package org.torrono.gui;

import java.awt.Component;

/**
 * Entry point that builds and shows the main window.
 */
public class GuiLauncher 
{
	public static void guiMain() 
	{
		MainWindow mainWindow = new MainWindow("StackTrace");
	    Component mainFrame = mainWindow;
	    // Packs before centering so the centering uses the final window size.
	    mainWindow.pack();
	    ComponentUtils.center(mainFrame, null);
	    mainFrame.setVisible(true);
	}
}
