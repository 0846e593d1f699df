/*
 * Polls a URL served by a process until it answers, then posts a success text and tooltip to the
 * dialog's HTML pane and may open the URL in a browser. If Browser.isRunning reports the process
 * stopped, or 180 one-second retries pass, it posts the failure text instead. Status changes go
 * through EventQueue.invokeLater so the pane is touched only on the event thread.
 */
package org.torrono.gui;

import java.awt.EventQueue;
import java.io.IOException;
import java.net.URL;

import org.torrono.Browser;
import org.torrono.IoUtils;
import org.torrono.Settings;

final class ProcessWatcherThread extends Thread 
{
	private final Process process;
	private final URL url;
	private final String successText;
	private final String successTooltip;
	private final String failureText;
	private final StackTraceDialog owner;

	ProcessWatcherThread(StackTraceDialog owner, Process process, URL url, String successText, String successTooltip, String failureText, String threadName) 
	{
		super(threadName);
		this.owner = owner;
		this.process = process;
		this.url = url;
		this.successText = successText;
		this.successTooltip = successTooltip;
		this.failureText = failureText;
	}

	@Override
	public final void run() 
	{
		int tryCount = 180;
		while (Browser.isRunning(process)) 
		{
			// The counter is checked before decrementing, so at most 180 polls run and a timeout
			// leaves it at -1.
			if (tryCount-- <= 0)
			{
				break;
			}
			
			try 
			{
	        	// A successful open means the server is up; the stream is closed at once without
	        	// reading.
	        	IoUtils.closeQuietly(url.openStream());
				setStatus(successText, successTooltip);
				
				if (Settings.getInstance().getBoolean("com.torrono.stacktrace.jdk.jhat.open.browser", true)) 
				{
					Browser.openUrl(url);
				}
			}
			catch (IOException e) 
			{
				// Not reachable yet: wait a second and try again
				try 
				{
		        	Thread.sleep(1000L);
				}
				catch (InterruptedException e1) 
				{
		        	// Do nothing
				}
				continue;
			}
			break;
		}
	      
		// No failure text after success, since the process is still running and the count is not
		// below zero.
		if (tryCount < 0 || !Browser.isRunning(process)) 
		{
			setStatus(failureText, "");
		}
	}

	private void setStatus(String text, String tooltip) 
	{
		EventQueue.invokeLater(new SetTextRunnable(this, tooltip, text));
	}

	static StackTraceDialog getOwner(ProcessWatcherThread watcher) 
	{
		return watcher.owner;
	}
}
