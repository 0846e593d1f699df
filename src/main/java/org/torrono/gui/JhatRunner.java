package org.torrono.gui;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.torrono.RegexGroups;
import org.torrono.Settings;
import org.torrono.StreamUtils;

/**
 * Reads the heap dump using <code>jhat</code> on a new <code>Thread</code>.
 */
final class JhatRunner implements Runnable
{
	private final File heapDumpFile;
	private final int port;
	/**
	 * Shared with a waiting thread. Slot 0 receives the process, or null if exec failed; slot 1
	 * receives "done".
	 */
	private final Object[] result;
    private final MainWindow owner;
	
	/**
	 * Creates a new <code>JhatRunner</code> for the specified port and data
	 * file.
	 */
	JhatRunner(final MainWindow owner, final int port, final File heapDumpFile, final Object[] result)
	{
        this.owner = owner;
		this.port = port;
		this.heapDumpFile = heapDumpFile;
		this.result = result;
	} // End of constructor.
	
	/**
	 * Starts <code>jhat</code> on the heap dump and reports its output.
	 * 
	 * @see java.lang.Runnable#run()
	 */
	public final void run()
	{
        final Settings config = Settings.getInstance();
        // Unless configured otherwise, jhat's JVM gets a 1024 MB maximum heap through the -J
        // prefix.
        final String optionsStr = config.getPropertyOrDefault("com.torrono.stacktrace.jdk.jhat.params", "-J-mx1024m");
		Process child = null;
		final ByteArrayOutputStream errStream = new ByteArrayOutputStream();
		
		try
		{
            // The option string is split as a command line, so quoted values stay one argument.
            final String[] options = RegexGroups.tokenize(optionsStr);
            final List jhatCmd = new ArrayList();
            
            // The jhat command.
            jhatCmd.add(MainWindow.getJdkBinPathFor(this.owner, "jhat"));
            
            // Now the additional options.
            for (int i = 0; i < options.length; i++)
            {
                jhatCmd.add(options[i]);
            } // End of for.
            
            // Set the port for the embedded HTTP server.
            jhatCmd.add("-port");
            // Argument order is: jhat path, extra options, -port value, and the heap dump file
            // last.
            jhatCmd.add(String.valueOf(this.port));
            
            // Finally the path to the data file.
            jhatCmd.add(this.heapDumpFile.getPath());
			
            // Get the jhat process.
			child = Runtime.getRuntime().exec((String[]) jhatCmd.toArray(new String[] {}));
		} // End of try.
		catch (final IOException ioe)
		{
			ioe.printStackTrace(new PrintStream(errStream, true));
		} // End of catch.
		finally
		{
			// Running this in finally means the waiter is always notified, even when exec failed
			// and child is still null.
			synchronized (this.result)
			{
				this.result[0] = child;
				this.result[1] = "done";
				this.result.notify();
			} // End of synchronized.
		} // End of try-catch-finally block.
        
        // Collects jhat's standard output. It is shown only together with error output.
        String output = "";
        
        // Wait for input.
		if (child != null)
		{
            // Async read of the error stream of the process.
			final Thread errDrainer = StreamUtils.drainAsync(child.getErrorStream(), errStream);
			
            // Read normal stream.
			try
			{
				output = StreamUtils.readString(child.getInputStream());
			} // End of try.
			catch (final IOException ioe)
			{
				ioe.printStackTrace(new PrintStream(errStream, true));
			} // End of catch.
            
            try
            {
                // Joining makes sure all of stderr is in errStream before it is checked.
                errDrainer.join();
            } // End of try.
            catch (final InterruptedException ie)
            {
                ie.printStackTrace(new PrintStream(errStream, true));
            } // End of catch.
			
			final byte[] errBytes = errStream.toByteArray();
			
			// Nothing is appended to the window when jhat wrote nothing to stderr.
			if (errBytes.length > 0)
			{
                output += ("\n" + new String(errBytes));
                MainWindow.appendText(this.owner, output);
			} // End of if.
		} // End of if.
	} // End of run().
} // End of JhatRunner class.
