package org.torrono.gui;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.torrono.ProcessInfo;
import org.torrono.DefaultJdkLocator;
import org.torrono.ProcessEntry;
import org.torrono.Settings;
import org.torrono.ProcessQuery;
import org.torrono.TrialWriter;

/**
 * Wraps another ProcessQuery and returns its output unchanged. If that output names a jconsole
 * port, it also launches jconsole against localhost on that port.
 */
public class JConsoleTool implements ProcessQuery
{
    private ProcessQuery delegate;
    private MainWindow owner;
    
    JConsoleTool(final MainWindow owner, final ProcessQuery delegate)
    {
        this.owner = owner;
        this.delegate = delegate;
    } // End of constructor.
    
    public JConsoleTool()
    {
    } // End of constructor.
    
    public final String dumpThread(final long pid)
    {
        TrialWriter.setText("jconsoleAgent();\n");
        final String result = this.delegate.dumpThread(pid);
        
        final int port;
        // parsePort returns -1 when no port line was found, and then nothing is launched.
        if ((port = parsePort(result)) != -1)
        {
            final List args = new ArrayList();
            final Settings config = Settings.getInstance();
            final String jdkHome = config.getPropertyOrSupplied("com.torrono.stacktrace.jdk.home", DefaultJdkLocator.defaultJdkHome);
            
            // The jconsole executable. 
            args.add(new File(new File(jdkHome, "bin"), "jconsole").getPath());
            
            // By default use the JTop plugin if it can be found.
            final File jtop = new File(new File(new File(new File(jdkHome, "demo"), "management"), "JTop"), "JTop.jar");
            
            // A configured plugin path overrides the default.
            final String pluginpath;
            // A configured plugin path is used even when JTop.jar exists. Without one, -pluginpath
            // is passed only if JTop.jar is an existing file.
            if ((pluginpath = config.getProperty("com.torrono.stacktrace.jdk.jconsole.plugin.path")) != null)
            {
                args.add("-pluginpath");
                args.add(pluginpath);
            } // End of if.
            else if (jtop.isFile())
            {
                args.add("-pluginpath");
                args.add(jtop.getPath());
            } // End of else.
            
            // The host:port target goes last, after any options.
            args.add("localhost:" + port);
            final String[] argv = (String[]) args.toArray(new String[] {});
            // jconsole runs on its own named thread, so dumpThread returns without waiting for it.
            final Thread t = new Thread(new ProcessOutputTask(this, argv), "jconsole:" + pid);
            t.start();
        } // End of if.
        
        return result;
    } // End of dumpThread().
    
    /**
     * Scans the output line by line and keeps the last port that parses. For example, "Jconsole is
     * already started on port 9999" gives 9999. A null or empty result, or a bad number, gives -1.
     */
    private static int parsePort(final String result)
    {
        final String text = (result == null) ? "" : result.trim();
        // Splitting on both CR and LF keeps a trailing '\r' out of the port text, where parseInt
        // would reject it.
        final StringTokenizer st = new StringTokenizer(text, "\n" + "\r");
        int port = -1;
        
        while (st.hasMoreTokens())
        {
            final String line = st.nextToken();
            
            if (line.startsWith("Start jconsole and attach to the current process on port "))
            {
                try
                {
                    final String portStr = line.substring("Start jconsole and attach to the current process on port ".length());
                    port = Integer.parseInt(portStr);
                } // End of try.
                catch (final NumberFormatException nfe)
                {
                    // Ignore.
                } // End of catch.
            } // End of if.
            else if (line.startsWith("Jconsole is already started on port "))
            {
                try
                {
                    final String portStr = line.substring("Jconsole is already started on port ".length());
                    port = Integer.parseInt(portStr);
                } // End of try.
                catch (final NumberFormatException nfe)
                {
                    // Ignore.
                } // End of catch.
            } // End of else if.
        } // End of while.
        
        return port;
    } // End of parsePort().
    
    public final long getProcessId(final Process process)
    {
        return this.delegate.getProcessId(process);
    } // End of getProcessId().
    
    public final ProcessEntry[] getTargetProcesses()
    {
        // The single entry's pid comes from parsing the current input field text.
        return new ProcessEntry[] { new ProcessInfo(MainWindow.parseProcessId(this.owner, MainWindow.getProcessIdField(this.owner).getText()).getPid(), "jconsole") };
    } // End of getTargetProcesses().
    
    public final void cancel(final long id)
    {
        this.delegate.cancel(id);
    } // End of cancel().
    
    static MainWindow getOwner(final JConsoleTool tool)
    {
        return tool.owner;
    } // End of getOwner().
} // End of JConsoleTool class.
