/*
 * Runs a fixed external command as a process query. dumpThread ignores its pid argument: it starts
 * the command, reads standard output as the result, and appends the error output after a newline.
 * That error output includes any stack trace from a failed start or an interrupted wait. The
 * process field keeps the last child started, so cancel can destroy it.
 */
package org.torrono.gui;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;

import org.torrono.ProcessInfo;
import org.torrono.ProcessEntry;
import org.torrono.StreamUtils;
import org.torrono.ProcessQuery;

final class CommandTool implements ProcessQuery
{
	private final String[] command;
	private final MainWindow owner;
	private Process process;
	
	CommandTool(final MainWindow owner, final String[] command)
	{
		this.owner = owner;
		this.command = command;
	} // End of constructor.
	
	public final String dumpThread(final long pid)
	{
		String result = "";
		final ByteArrayOutputStream errStream = new ByteArrayOutputStream();
		
		try
		{
			this.process = Runtime.getRuntime().exec(this.command);
			
			// Draining the error stream on its own thread keeps the child from blocking on a full
			// error pipe while standard output is read to its end.
			final Thread errDrainer = StreamUtils.drainAsync(this.process.getErrorStream(), errStream);
			result = StreamUtils.readString(this.process.getInputStream());
            
            this.process.waitFor();
            // Joining the drainer before errStream is read ensures all error output is in the
            // buffer.
            errDrainer.join();
		} // End of try.
		catch (final IOException ioe)
		{
			ioe.printStackTrace(new PrintStream(errStream, true));
		} // End of catch.
		catch (final InterruptedException ie)
		{
			ie.printStackTrace(new PrintStream(errStream, true));
		} // End of catch.
        
		final byte[] errBytes = errStream.toByteArray();
        
        if (errBytes.length > 0)
        {
            result += ("\n" + new String(errBytes));
        } // End of if.
        
		return result;
	} // End of dumpThread().
    
    public final long getProcessId(final Process process)
    {
        return 0L;
    } // End of getProcessId().
    
    public final ProcessEntry[] getTargetProcesses()
    {
        // The pid comes from the owner's process ID field, and Long.parseLong throws
        // NumberFormatException if that text is not a plain number.
        return new ProcessEntry[] { new ProcessInfo(Long.parseLong(MainWindow.getProcessIdField(this.owner).getText()), this.command[0]) };
    } // End of getTargetProcesses().
    
    public final void cancel(final long id)
    {
        if (this.process != null)
        {
            this.process.destroy();
        } // End of if.
    } // End of cancel().
} // End of CommandTool class.
