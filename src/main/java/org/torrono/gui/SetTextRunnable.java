/*
 * Runs on the event thread to set the tooltip and then the text of the watcher's dialog HTML pane
 * to the values given at construction.
 */
package org.torrono.gui;

final class SetTextRunnable implements Runnable 
{
	private final String tooltip;
	private final ProcessWatcherThread owner;
	private final String text;

	SetTextRunnable(ProcessWatcherThread owner, String tooltip, String text) 
	{
		this.owner = owner;
		this.tooltip = tooltip;
		this.text = text;
	}

	@Override
	public final void run() 
	{
		StackTraceDialog.getHtmlPane(ProcessWatcherThread.getOwner(owner)).setToolTipText(tooltip);
	    StackTraceDialog.getHtmlPane(ProcessWatcherThread.getOwner(owner)).setText(text);
	}
}
