/*
 * Thread that runs one external command in a given working directory and relays its output and
 * errors to the console streams.
 */
package org.torrono.gui;

import java.io.File;
import java.util.List;

import org.torrono.StreamUtils;

final class ProcessRunner extends Thread
{
	private final List arguments;
	private final String directory;
	private final String name;
	private final MainWindow owner;

	ProcessRunner(MainWindow owner, List arguments, String directory, String name)
	{
		this.owner = owner;
		this.arguments = arguments;
		this.directory = directory;
		this.name = name;
	}

	public final void run()
	{
		try
		{
			// A null environment makes the child inherit this process's environment; every
			// argument must be a String or toArray throws.
			Process process = Runtime.getRuntime().exec((String[]) this.arguments.toArray(new String[0]), (String[])null, new File(this.directory));
			// Standard error is drained on its own thread while standard output is copied, so the
			// child is not left blocked on a full pipe.
			StreamUtils.drainAsync(process.getErrorStream(), System.err);
			StreamUtils.copyStream(process.getInputStream(), System.out);
			int exitCode = process.waitFor();
			// A non-zero exit prints the name and code, for example "build: 2", to standard error.
			if (exitCode != 0)
			{
				StringBuffer message = new StringBuffer();
				message.append(this.name);
				message.append(": ");
				message.append(exitCode);
				System.err.println(message.toString());
			}
			return;
		}
		catch (Exception e)
		{
			// Any failure, such as a missing program or directory, goes to the main window's text
			// and a stack trace.
			MainWindow.appendText(this.owner, e.getLocalizedMessage());
			e.printStackTrace();
			return;
		}
	}
}
