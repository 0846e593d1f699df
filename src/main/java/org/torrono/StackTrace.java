/*
 * Parses the command line into cached settings, then either starts the GUI or, in command line
 * mode, lists JVMs and prints thread dumps of the requested processes. main stores the -pid, -run,
 * -opt, -ps and -debug values with putCached, and the later branches and dumpThreads read them
 * back, so parsing must finish before either runs. In GUI mode the launcher class is looked up and
 * its guiMain method is invoked by reflection. In command line mode, a script given with -run is
 * read from stdin, an inline {…} form or a file and handed to TrialWriter, and 'j' is appended to
 * the options before the dumps are made.
 */
package org.torrono;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Properties;

/**
 * Entry point of StackTrace. Starts the GUI unless the command line mode
 * was requested, in which case the thread dumps are printed to the console.
 */
public class StackTrace {

    /**
     * Cleared by -cl and -ps, and read once parsing ends to choose between GUI and command line
     * mode.
     */
    private static boolean guiMode = true;

    public static void main(String[] args) {
        Settings config = Application.settings;
        // Arguments are parsed only when there are one to nine of them. With ten or more, all are
        // ignored and the GUI starts.
        if(args.length > 0 && args.length < 10) {
            // Help is recognised only as the first argument.
            if(args[0].equals("-h") || args[0].equals("--help") || args[0].equals("/?")) {
                printUsage();
                return;
            }
            try {
                // Options that take a value read args[i + 1] and skip it. A missing value throws
                // ArrayIndexOutOfBoundsException, which the catch below turns into a usage
                // message.
                for(int i = 0; i < args.length; i++) {
                    String arg;
                    if((arg = args[i]).equals("-v") || arg.equals("-version")) {
                        System.out.println("StackTrace v"  + ConfigKeys.VERSION);
                        System.out.println("Copyright (R) 2002-2008 Example Software Corp.");
                        System.out.println();
                        return;
                    }
                    else if(arg.equals("-cl")) {
                        guiMode = false;
                    }
                    else if(arg.equals("-pid")) {
                        config.putCached("com.torrono.stacktrace.pid", args[i + 1]);
                        i++;
                    }
                    else if(arg.equals("-run") || arg.equals("-open") || arg.equals("-print")) {
                        // -run, -open and -print share one key. With no following value, or when
                        // the next argument is another option, the script is read from standard
                        // input.
                        if(i == (args.length - 1) || args[i + 1].startsWith("-")) {
                            config.putCached("com.torrono.stacktrace.run", "<stdin>");
                        }
                        else {
                            config.putCached("com.torrono.stacktrace.run", args[i + 1]);
                            i++;
                        }
                    }
                    else if(arg.equals("-opt")) {
                        config.putCached("com.torrono.stacktrace.options", args[i + 1]);
                        i++;
                    }
                    else if(arg.equals("-ps")) {
                        config.putCached("com.torrono.stacktrace.list", Boolean.TRUE.toString());
                        guiMode = false;
                        // -ps stops parsing, so any later arguments are ignored.
                        break;
                    }
                    else if(arg.equals("-debug")) {
                        config.putCached("com.torrono.stacktrace.debug", Boolean.TRUE.toString());
                    }
                    else if(arg.equals("-license")) {
                        String license = args[i + 1];
                        FileInputStream fins = null;
                        try {
                            // A path wrapped in double quotes has the quotes removed before the
                            // file is opened.
                            File f = new File(license.startsWith("\"") && license.endsWith("\"") ? license.substring(1, license.length() - 1) : license);
                            fins = new FileInputStream(f);
                            Properties props = new Properties();
                            props.load(fins);
                            Settings s = Application.settings;
                            // Each value defaults to an empty string and is trimmed before being
                            // stored and saved.
                            s.setProperty("com.torrono.email", props.getProperty("com.torrono.email", "").trim());
                            s.setProperty("com.torrono.serial", props.getProperty("com.torrono.serial", "").trim());
                            s.setProperty("com.torrono.expdate", props.getProperty("com.torrono.expdate", "").trim());
                            s.save();
                        }
                        catch(IOException ioe) {
                            ioe.printStackTrace();
                        }
                        finally {
                            // Because exit runs in finally, the program ends after -license
                            // whether or not the file could be read, and no later argument is
                            // parsed.
                            IoUtils.closeQuietly(fins);
                            // Always exit
                            System.exit(0);
                        }
                    }
                }
            }
            catch(Exception e) {
                e.printStackTrace();
                printUsage();
                return;
            }
        }
        if(guiMode) {
            Browser.configureMacMenu();
            try {
                if(Browser.isWindows()) {
                    ProviderHolder.getProvider().createQuery("").dumpThread(-2L);
                }
                // getMethod finds only a public guiMain taking no parameters, and it must be
                // static because the receiver passed to invoke is the Class object itself.
                Class c = Class.forName("org.torrono.gui.GuiLauncher");
                Method m = c.getMethod("guiMain");
                m.invoke(c);
            }
            catch(Exception e) {
                e.printStackTrace();
            }
        }
        else {
            // A -pid given before -ps is still in the cache, so its dumps are printed after the
            // list.
            Object listProcesses = config.getCached("com.torrono.stacktrace.list");
            if(Boolean.TRUE.toString().equals(listProcesses)) {
                listJvms();
            }
            // if -pid option has been used
            String pids = (String)config.getCached("com.torrono.stacktrace.pid");

            if(pids != null && pids.length() > 0) {
                String sPath = (String)config.getCached("com.torrono.stacktrace.run");
                if(sPath != null && sPath.length() > 0) {
                    // Surrounding quotes are stripped before the stdin, inline and file forms are
                    // told apart.
                    if(sPath.startsWith("\"") && sPath.endsWith("\"")) {
                        sPath = sPath.substring(1, sPath.length() - 1).trim();
                    }
                    String sScript;
                    if("<stdin>".equals(sPath)) {
                        sScript = readStdin();
                    }
                    else if(sPath.startsWith("{") && sPath.endsWith("}")) {
                        // For inline scripts "&quot;" stands for a double quote. For example,
                        // {print(&quot;hi&quot;)} becomes {print("hi")};\n.
                        sPath = RegexGroups.replaceAll(sPath, "&quot;", "\"");
                        sScript = new StringBuffer().append(sPath).append(";\n").toString();
                    }
                    else {
                        sScript = readFile(sPath);
                    }
                    // Run inside process
                    Object opt = config.getCachedOrDefault("com.torrono.stacktrace.options", "");
                    // Appending 'j' marks that a script is set; dumpThreads checks for it.
                    String newOptions = new StringBuffer().append(opt).append('j').toString();
                    config.putCached("com.torrono.stacktrace.options", newOptions);
                    TrialWriter.setText(sScript);
                }
                String result = dumpThreads();
                System.out.println(result);
            }
        }
    }

    /**
     * If standard input cannot be read, the error message is printed and an empty string is
     * returned.
     */
    private static String readStdin() {
        String sText = "";
        try {
            sText = StreamUtils.readString(System.in);
        }
        catch(IOException e) {
            System.out.println(e.getLocalizedMessage());
        }
        return sText;
    }

    /**
     * As with readStdin, a read failure prints the message and yields an empty string, and the
     * stream is closed in every case.
     */
    private static String readFile(String fileName) {
        String sText = "";
        FileInputStream fin = null;
        try {
            fin = new FileInputStream(fileName);
            sText = StreamUtils.readString(fin);
        }
        catch(IOException e) {
            System.out.println(e.getLocalizedMessage());
        }
        finally {
            IoUtils.closeQuietly(fin);
        }
        return sText;
    }

    /**
     * Resolves the pid setting to a list of ids and joins their dumps, all made with one query
     * built from the cached options. "local" maps to this process's id and returns the script's
     * result instead of a dump when a script is set and the options contain 'j'. "all" dumps every
     * listed JVM, with a header before each, and any other value must parse as a single long id.
     */
    private static String dumpThreads() {
        StringBuffer sb = new StringBuffer();
        Settings config = Application.settings;
        String pids = (String)config.getCached("com.torrono.stacktrace.pid");
        String sResult = "";
        if(pids == null || pids.length() == 0) {
            printUsage();
            System.exit(-1);
        }
        else {
            long[] processIds = new long[1];
            ProcessQueryFactory factory = ProviderHolder.getProvider();

            if(pids.trim().equalsIgnoreCase("local")) {
                processIds[0] = ProviderHolder.getCurrentProcessId();

                String options = (String)config.getCachedOrDefault("com.torrono.stacktrace.options", "");
                String script;
                if((script = TrialWriter.getText()) != null && script.trim().length() > 0) {
                    if(options.indexOf('j') != -1) {
                        try {
                            // If the scripted run throws, the error is printed and a plain dump of
                            // the local process follows.
                            return ShellStackTracer.getStackTraceWithScript(processIds[0], script, true);
                        }
                        catch(Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            // If we need to dump thread's stack on all JVM
            ProcessEntry[] processes = new ProcessEntry[0];
            if(pids.trim().equalsIgnoreCase("all")) {
                // A null list leaves processIds empty, so the result holds only the not-found
                // message.
                if((processes = factory.listProcesses(true, false, false)) != null) {
                    processIds = new long[processes.length];
                    for(int j = 0; j < processes.length; j++) {
                        processIds[j] = processes[j].getPid();
                    }
                }
                else {
                    sb.append("\nCannot find running JVMs.\n");
                    processIds = new long[0];
                }
            }
            // If we need to dump thread's stack on given process(es); "local" has its pid already.
            else if(!pids.trim().equalsIgnoreCase("local")) {
                try {
                    // Only one id is accepted; a value such as "12,34" fails to parse, which
                    // prints usage and exits with -1.
                    processIds[0] = Long.parseLong(pids);
                }
                catch(NumberFormatException e) {
                    printUsage();
                    System.exit(-1);
                }
            }

            if(processIds.length > 0) {
                // Determine the thread dump options.
                String options = (String)config.getCachedOrDefault("com.torrono.stacktrace.options", "");
                boolean debug = Boolean.valueOf(String.valueOf(config.getCachedOrDefault("com.torrono.stacktrace.debug", "false"))).booleanValue()
                        || Boolean.valueOf(String.valueOf(System.getProperty("com.torrono.stacktrace.debug", "false"))).booleanValue();
                if(debug) {
                    // Debug mode, set by -debug or by the system property of the same key, puts
                    // 'd' in front of the options.
                    options = new StringBuffer().append('d').append(options).toString();
                }

                // To get the stack trace of the first process id.
                ProcessQuery query = factory.createQuery(options);
                // The first dump is taken outside the loop so the separator appears only between
                // dumps.
                sResult = query.dumpThread(processIds[0]);

                // Append process information with stack trace
                if(processes != null && processes.length > 0) {
                    // Headers exist only in "all" mode. processes stays empty for a single pid,
                    // so no header is printed then.
                    sb.append(processes[0]).append("\n");
                }
                sb.append(sResult);

                // if more than one pid is requested, then stack traces of other
                // processes will be dumped in a same buffer
                for(int i = 1; i < processIds.length; i++) {
                    sResult = query.dumpThread(processIds[i]);
                    // Example: with pids 12 and 34 under "all", the output is header 12, dump 12,
                    // a newline, a rule of '=' characters, two newlines, header 34, dump 34.
                    sb.append("\n"
                            + "================================================================================");
                    sb.append("\n\n");

                    // Append process information with stack trace
                    if(processes != null && processes.length > i) {
                        sb.append(processes[i]).append("\n");
                    }
                    sb.append(sResult);
                }
            }
            return sb.toString();
        }
        return null;
    }

    private static void listJvms() {
        // Each entry is printed through its string form, one per line.
        ProcessEntry[] processes = ProviderHolder.getProvider().listProcesses(true, true, false);
        for(int i = 0, I = processes.length; i < I; i++) {
            System.out.println(processes[i]);
        }
    }

    /**
     * Prints the usage of this utility.
     */
    private static void printUsage() {

        // When the property is set, only its text after the first comma is printed; "x,tool -pid
        // n" gives "Usage: tool -pid n". If the property is set but has no comma, nothing is
        // printed.
        String cmdline = System.getProperty("com.torrono.command", "");
        if(cmdline != null && cmdline.length() > 0) {
            int idx = cmdline.indexOf(',');
            if(idx != -1) {
                System.out.println("Usage: " + cmdline.substring(idx + 1));
                return;
            }
        }
        else {
            System.out.println("Usage:");
            System.out.println(" StackTrace [-v] [-cl] [-pid <process ID> | all | local ] [-opt tbsmcrl]");
            System.out.println(" StackTrace [-ps]");
            System.out.println("  Options:");
            System.out.println("    -v - Verbose mode.");
            System.out.println("    -cl - command line mode.");
            System.out.println("    -pid <process ID> - target process.");
            System.out.println("    -ps - list all running JVM processes.");
            System.out.println("    -run <script file name>|{script} - run script inside target process.");
            System.out.println("    -opt - thread dump options.");
            System.out.println("        t - Thread dump.");
            System.out.println("        b - Use Ctrl+Break.");
            System.out.println("        s - System properties.");
            System.out.println("        m - Memory Usage.");
            System.out.println("        c - Create console.");
            System.out.println("        r - Keep Remote Thread Running.");
            System.out.println("        f - Force GC.");
            System.out.println("        l - Process Command Line.");
        }
    }
}
