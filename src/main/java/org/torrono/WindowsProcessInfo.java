/*
 * Collects process data on Windows through WindowsHelper. The inherited flag bits, set by the
 * setters here, choose what renderCommands requests, and a date read from Settings can withhold
 * per-process data. Static helpers list process names, cache the system information text, and read
 * the process list on a separate thread, then parse its lines into ProcessInfo entries.
 */
package org.torrono;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import org.torrono.nativeapi.windows.WindowsHelper;

public final class WindowsProcessInfo extends FlaggedCommand {

    /**
     * The settings names and the date pattern are decoded once when the class loads.
     */
    private static final String PREF_NODE = Strings.decode("");
    private static final String PREF_KEY = Strings.decode("");
    private static final String DATE_PATTERN = Strings.decode("");
    
    @Override
    protected final String renderCommands(final long pid) {
        boolean dumpThreads = hasFlag(512);
        boolean expired = isExpired();
        // The current flag bits reach WindowsHelper before any getData call.
        WindowsHelper.setFlags(flags);
        // Pids -1 and -2 bypass the expiry check, and any other pid gets Strings.EMPTY once
        // expired. With flag 512 set and pid 1234, the result still ends with getData(-1) and a
        // newline, even when expired.
        String textData = expired && pid != -1 && pid != -2 ? Strings.EMPTY : WindowsHelper.getData(pid);
        if (dumpThreads && pid != -1 && pid != -2) {
            textData += "" + WindowsHelper.getData(-1L) + "\n";
        }

        return textData;
    }

    private static boolean isExpired() {
        boolean retval = false;
        String objString = Settings.getInstance().lookupProperty(PREF_NODE, PREF_KEY);
        try {
            // A stored value that does not fit the pattern makes parsing throw, which the catch
            // treats as expired, as it does any moment after the stored date.
            Date objDate = new SimpleDateFormat(DATE_PATTERN).parse(objString);
            Date today = new Date();
            if (today.after(objDate)) {
                retval = true;
            }
        } catch (Exception e) {
            retval = true;
        }
        return retval;
    }

    public final void cancel(final long pid) {
        WindowsHelper.interrupt(pid);
    }

    public final void setDebugEnabled(final boolean yesNo) {
        setFlag(512, yesNo);
    }

    public static List listProcessNames() {
        List retval = new ArrayList();
        String list = WindowsHelper.getProcessList();
        // Names are trimmed and blanks are dropped, so "a, ,b" gives [a, b].
        StringTokenizer tk = new StringTokenizer(list, ",");
        while (tk.hasMoreTokens()) {
            String s;
            if ((s = tk.nextToken().trim()).length() > 0) {
                retval.add(s);
            }
        }
        return retval;
    }

    public static String getCachedSystemInfo() {
        String systemInfo;
        // A null or empty cache entry triggers a fresh fetch. A non-null result is cached, while a
        // null result returns an empty string and is retried on the next call.
        if ((systemInfo = (String)Settings.getInstance().getCached("")) == null || systemInfo.length() == 0) {
            if ((systemInfo = WindowsHelper.getData(-1L)) != null) {
                Settings.getInstance().putCached("", systemInfo);
            } else {
                systemInfo = "";
            }
        }
        return systemInfo;
    }

    public final long getProcessId(final Process p) {
        return WindowsHelper.getProcessId(p);
    }

    /**
     * Bits 8 and 16 appear only here; the other setters use the same bit values as the option
     * letters in LinuxProcessFactory.
     */
    public final void setConsoleEnabled(final boolean yesNo) {
        setFlag(8, yesNo);
    }

    public final void setCtrlBreakEnabled(final boolean yesNo) {
        setFlag(16, yesNo);
    }

    public final void setThreadEnabled(final boolean yesNo) {
        setFlag(1, yesNo);
    }

    public final void setSystemPropertiesEnabled(final boolean yesNo) {
        setFlag(4, yesNo);
    }

    public final void setMemoryUsageEnabled(final boolean yesNo) {
        setFlag(2, yesNo);
    }

    public final void setRunningEnabled(final boolean yesNo) {
        setFlag(32, yesNo);
    }

    public final void setForceGcEnabled(final boolean yesNo) {
        setFlag(64, yesNo);
    }

    public final void setCommandLineEnabled(final boolean yesNo) {
        setFlag(256, yesNo);
    }

    public final void setScriptEnabled(final boolean yesNo) {
        setFlag(128, yesNo);
    }

    public static ProcessEntry[] getProcesses(final boolean includeAllProcesses) {
        // Unless all processes are wanted, the id returned for a null process is skipped in the
        // loop below; otherwise -1 is used.
        final long currentPid = includeAllProcesses ? -1 : WindowsHelper.getProcessId(null);
        final List procs = Collections.synchronizedList(new ArrayList());
        Runnable runner = new ProcessListReader(procs);
        Thread threadWrapper = new Thread(runner, "Process list");
        threadWrapper.start();
        try {
            // Waits at most 8 seconds, and on timeout or interruption the lines read so far are
            // parsed.
            threadWrapper.join(1000 * 8);
        } catch(final InterruptedException ignore) {
        }
        List info = new ArrayList(procs.size());
        // Iterates a copy, as a timed-out reader thread may still be appending to procs.
        for (Iterator it = new ArrayList(procs).iterator(); it.hasNext();) {
            String line = (String) it.next();
            boolean hasLibLoaded = false;
            // a leading backslash marks a process with the library loaded
            if (line.startsWith("\\")) {
                hasLibLoaded = true;
                line = line.substring(1);
            }
            ProcessInfo proc;
            String jvmPath = null;
            String session = "0";
            int k = line.indexOf(' ');
            // Any malformed line throws ProcessParseException and ends the whole listing, not just
            // that entry.
            if (k == -1) {
                throw new ProcessParseException(new StringBuffer("Process line format: ")
                .append(line).toString());
            }
            long pid;
            try {
                pid = Long.parseLong(line.substring(0, k));
            } catch (NumberFormatException nf) {
                throw new ProcessParseException(new StringBuffer("Process pid format: ")
                .append(line).toString());
            }
            if (pid != currentPid) {
                String jvmMarker = " jvm:";
                int jvmIndex;
                // The trailing jvm part is cut off first, so the session search and TO_STRING see
                // the line without it.
                if ((jvmIndex = line.lastIndexOf(jvmMarker)) != -1) {
                    jvmPath = line.substring(jvmIndex + jvmMarker.length());
                    line = line.substring(0, jvmIndex);
                }
                
                String sessionMarker = " session:";  
                
                int sessionIndex;
                // For "4321 app.exe session:2 x jvm:jdk", the jvm path is "jdk", the description
                // "app.exe" and the session "2"; the code expects a space after the session
                // number. Without a session marker, the description runs to the end and the
                // session stays 0.
                if ((sessionIndex = line.lastIndexOf(sessionMarker)) != -1) {
                    String description = line.substring(k + 1, sessionIndex);
                    int start = sessionIndex + sessionMarker.length();
                    session = line.substring(start, line.indexOf(' ', start));
                    proc = new ProcessInfo(pid, description);
                } else {
                    proc = new ProcessInfo(pid, line.substring(k+1));
                }
                
                int sessionnum;
                try {
                    sessionnum = Integer.parseInt(session);
                } catch (NumberFormatException nf) {
                    throw new ProcessParseException(new StringBuffer("Process session format: ")
                    .append(line).toString());
                }
                if (jvmPath != null) {
                    proc.setProperty("com.torrono.stacktrace.jvm.path", jvmPath);
                }
                // The session is stored after integer parsing, so "02" is saved as "2".
                proc.setProperty("session", String.valueOf(sessionnum));
                proc.setProperty("TO_STRING", line);
                proc.setProperty("hasLibraryLoaded", "" + hasLibLoaded);                
                info.add(proc);
            }
        }
        return (ProcessEntry[]) info.toArray(new ProcessEntry[0]);
    }
}
