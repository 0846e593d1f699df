package org.torrono.gui;

import java.io.File;
import java.util.List;

import org.torrono.StreamUtils;

/**
 * Runs an external command in a directory on its own thread and relays its output to the console.
 */
final class ProcessRunner extends Thread
{
	private final List arguments;
	private final String directory;
	private final String name;
	private final MainWindow owner;

	ProcessRunner(MainWindow owner, List paramList, String paramString1, String paramString2)
	{
		this.owner = owner;
		this.arguments = paramList;
		this.directory = paramString1;
		this.name = paramString2;
	}

	public final void run()
	{
		try
		{
			Process localProcess = Runtime.getRuntime().exec((String[]) this.arguments.toArray(new String[0]), (String[])null, new File(this.directory));
			// Stderr is drained on another thread so a full error pipe cannot block the copy of
			// stdout.
			StreamUtils.drainAsync(localProcess.getErrorStream(), System.err);
			// Blocks until the process closes its stdout, before waiting for its exit.
			StreamUtils.copyStream(localProcess.getInputStream(), System.out);
			int i;
			// A non-zero exit is reported on stderr as the name followed by the code, e.g. "tool:
			// 1".
			if ((i = localProcess.waitFor()) != 0)
			{
				StringBuffer localStringBuffer;
				(localStringBuffer = new StringBuffer()).append(this.name);
				localStringBuffer.append(": ");
				localStringBuffer.append(i);
				System.err.println(localStringBuffer.toString());
			}
			return;
		}
		catch (Exception localException)
		{
			// Any failure, including a missing directory or program, is shown to the user and
			// printed.
			MainWindow.appendText(this.owner, localException.getLocalizedMessage());
			localException.printStackTrace();
			return;
		}
	}
}
