/*
 * Produces a dump for one process by running an external agent against it. Flags choose shell
 * commands, which are placed in front of the script held by TrialWriter. The combined script is
 * written to a temporary file, and a separate java process is started with tools.jar and the agent
 * jar on its classpath. The agent's output is read back from that same file and returned,
 * optionally after the process command line. Failures come back as stack trace text instead of
 * being thrown.
 */
package org.torrono;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.SequenceInputStream;

public final class AgentTraceCollector extends ProcessDump {

    /**
     * The platform's classpath separator, used to join tools.jar and the agent jar into one
     * classpath entry.
     */
    private static final String pathSeparator = System.getProperty("path.separator");

    protected final String renderCommands(final long pid) {
        // A pid of -1 short-circuits before any script is written or any process is started.
        if (pid == -1) {
            return "S-";
        }
        Browser.disableSecurityManager();

        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        File tmpFile = null;
        StringBuffer retval = new StringBuffer();

        // Flag 256 puts the target's command line first, separated from the agent output by a
        // blank line.
        if (hasFlag(256)) {
           retval.append(ProcessQueryRunner.getCommandLine(pid)).append("\n\n");
        }

        // commands put in front of the shell script the agent runs
        StringBuffer scriptPrefix = new StringBuffer();
        if (hasFlag(64)) {
            scriptPrefix.append("System.gc();").append("\n");
        }

        if (hasFlag(1)) {
            scriptPrefix.append("where();").append("\n\n");
        }
        if (hasFlag(2)) {
            scriptPrefix.append("memory();").append("\n\n");
        }

        /*
         * Check to see if we are to print system properties...
         */
        if (hasFlag(4)) {
            scriptPrefix.append("props();").append("\n\n");
        }
        // When no flag added a command, TrialWriter's text is left as it is. When flags did add
        // commands, the result is stored back through TrialWriter.setText, so it stays there after
        // this call.
        if (scriptPrefix.length() != 0) {
            String script;
            if ((script = TrialWriter.getText()) == null || script.trim().length() == 0) {
                // With no user script, quit(); is appended unless flag 8 is set; with a user
                // script, no quit(); is added.
                if (!hasFlag(8)) {
                    scriptPrefix.append("quit();\n");
                }
                TrialWriter.setText(scriptPrefix.toString());
             } else {
                TrialWriter.setText(new StringBuffer().append(scriptPrefix.toString()).append(script).toString());
             }
        }

        try {
            tmpFile = File.createTempFile("stacktrace", "data");
            // The agent reads its script from this file and then overwrites it with its output, so
            // one temporary file serves both directions.
            TrialWriter.writeToFile(tmpFile.getPath());
            
            File agentJar = new File(Browser.getLibraryDirectory(), "instrument.agent");
            
            String jdkHome = DefaultJdkLocator.findJdkHome();
            // Without a JDK home no process is started, and the temporary file is still deleted in
            // finally.
            if (jdkHome != null) {
                File javaExe = DefaultJdkLocator.resolve(new File(new File(jdkHome, "bin"), "java"));
                File toolsJarFile = DefaultJdkLocator.resolve(new File(new File(jdkHome, "lib"), "tools.jar"));
                String[] cmdLine = new String[]{
                    javaExe.getPath(),
                    "-classpath",
                    new StringBuffer().append(toolsJarFile.getPath()).append(pathSeparator).append(agentJar.getPath()).toString(),
                    "com.torrono.shell.instrument.Agent",
                    String.valueOf(pid),
                    new StringBuffer().append("runshell,file=").append(tmpFile.getPath()).toString()};
                // the agent writes its output into tmpFile
                runProcess(cmdLine);
                fileReader = new FileReader(tmpFile);
                bufferedReader = new BufferedReader(fileReader);
                readLines(bufferedReader, retval);
                return retval.toString();
            } else {
               return "Cannot find installed JDK.";
            }
        } 
        catch (Exception e) {
            // Any failure, including a failed temp file creation or read, becomes the returned
            // text.
            return RegexGroups.stackTraceToString(e);
        } finally {
            // The readers are closed before the delete so the file is no longer held open. If the
            // delete fails, deletion is scheduled for JVM exit.
            IoUtils.closeQuietly(bufferedReader);
            IoUtils.closeQuietly(fileReader);
            if (tmpFile != null) {
                if (!tmpFile.delete()) {
                    tmpFile.deleteOnExit();
                }
            }
        }
    }

    /**
     * Starts the command and drains stdout and stderr into memory on background threads, so the
     * child does not stall on a full pipe. It returns stdout followed by stderr as one string, or
     * the stack trace of any failure.
     */
    private static String runProcess(String[] cmdline) {
        Process vmProc = null;
        try {
            vmProc = Runtime.getRuntime().exec(cmdline);           
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ByteArrayOutputStream errorStream = new ByteArrayOutputStream();
            StreamUtils.drainAsync(vmProc.getInputStream(), out);
            Thread errT = StreamUtils.drainAsync(vmProc.getErrorStream(), errorStream);
            // Waits at most 10 seconds for the stderr reader, then without limit for the process
            // to exit.
            errT.join(10000);
            vmProc.waitFor();
            // Cleared after a normal exit, so finally destroys the process only when an exception
            // came first.
            vmProc = null;
            return StreamUtils.readString(
                new SequenceInputStream(new ByteArrayInputStream(out.toByteArray()), new ByteArrayInputStream(errorStream.toByteArray())));
        } catch (Exception e) {
            return RegexGroups.stackTraceToString(e);
        } finally {
            if (vmProc != null) {
                vmProc.destroy();
            }
        }
    }

    /**
     * Appends every line up to end of stream, each ending in a single \n whatever the file's own
     * line endings were.
     */
    private static void readLines(final BufferedReader stream, StringBuffer reply) throws IOException {
        String line;
        while ((line = stream.readLine()) != null) {
            reply.append(new StringBuffer().append(line).append("\n").toString());
        }
    }
}
