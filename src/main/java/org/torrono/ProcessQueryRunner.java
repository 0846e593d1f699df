/*
 * Each listing runs a reader on a thread named "ps" and waits for it at most 20 seconds. Lines are
 * gathered in a synchronized list, since the thread is not stopped after the wait and can still be
 * adding. collectProcesses picks the ps arguments or the jps binary under the JDK home, and
 * toProcessInfos splits each line into pid and name. listProcesses combines both sources.
 */
package org.torrono;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Runs external process-listing commands (ps, or jps from a JDK) on a helper thread and turns each
 * output line of the form "pid text" into a ProcessEntry.
 */
public final class ProcessQueryRunner {
	
    private static final String[] psArgs = new String[] { "ps", "-x", "-a", "-o", "pid,command" };
    
    /**
     * Returns the single collected line, or "" when the reader collected none or more than one,
     * including when nothing arrived within the wait.
     */
    public static String getCommandLine(long processId) {
        List lines = Collections.synchronizedList(new ArrayList(1));
        runWithTimeout(new CommandOutputReader(new String[] { "ps", "-ww", "-o", "command", "-p", String.valueOf(processId) }, lines));
        
        return lines.size() == 1 ? (String) lines.get(0) : ""; 
    }
    
    /**
     * With withJvm the command is <javaHome>/bin/jps -mlV, and a missing JDK home yields the
     * unmodifiable empty list. Otherwise psArgs is used. The result is a reversed copy: collected
     * lines A, B, C come back as C, B, A.
     */
    private static List collectProcesses(boolean withJvm, long processId) {
        String[] param = psArgs;
        if (withJvm) {
            String javaHome = Settings.getInstance().getPropertyOrDefault(
                "com.torrono.stacktrace.jdk.home", DefaultJdkLocator.findJdkHome());
            
            if (javaHome == null) { 
                return Collections.EMPTY_LIST;
            }
            
            param = new String[] { new File(new File(javaHome, "bin"), "jps").getPath(), "-mlV" };
        }
        
        List lines = Collections.synchronizedList(new ArrayList());
        runWithTimeout(new ProcessListReader(param, lines, processId));
        
        List result = new ArrayList(lines);
        Collections.reverse(result);
        
        return result;
    }
    
    /**
     * join returns when the thread ends or after 20000 ms, whichever comes first. The thread is
     * not interrupted, so a slow command keeps running in the background.
     */
    private static void runWithTimeout(Runnable r) {
        Thread psThread = new Thread(r, "ps");
        psThread.start();
        
        try { psThread.join(20000); }
        catch (InterruptedException e) { e.printStackTrace(); }
    }
    
    /**
     * Splits each line at its first space: "1234 java -jar app.jar" gives pid 1234 and name "java
     * -jar app.jar", while "1234" alone gives name "<unknown>". A pid part that is not a long,
     * such as the empty one before a leading space, throws ProcessParseException with the line.
     * Each entry keeps the whole line under TO_STRING.
     */
    private static ProcessEntry[] toProcessInfos(List lines){
        if(lines.size() == 0){
            return new ProcessEntry[0];
        }
        
        ProcessEntry[] result = new ProcessEntry[lines.size()];
        int index = 0;
        for (Iterator lineIterator = lines.iterator(); lineIterator.hasNext(); ) {
        	String line = (String) lineIterator.next();
            String pidStr;
            String name;

            int sep = line.indexOf(' ');
            if(sep == -1){
                pidStr = line;
                name = "<unknown>";
            }else{
                pidStr = line.substring(0, sep);
                name = line.substring(sep + 1);
            }
            long pid;
            try{
                pid = Long.parseLong(pidStr);
            }catch(NumberFormatException e){
                throw new ProcessParseException("Process pid format: "+line);
            }
            ProcessInfo pi = new ProcessInfo(pid, name);
            pi.setProperty("TO_STRING", line);
            result[index++] = pi;
        }
        
        return result;
    }
    
    /**
     * jvmsOnly returns the jps output alone. Otherwise lines come from jps or ps, and unless
     * processId is -1 with useJps set, lines whose pid jps also reports are moved to the front.
     * Any failure during the reordering is ignored.
     */
    public static ProcessEntry[] listProcesses(boolean jvmsOnly, long processId, boolean useJps) {
        if(jvmsOnly){
            return toProcessInfos(collectProcesses(true, processId));
        }
        
        // The base list comes from jps when useJps is set, otherwise from ps.
        List dumpLines = collectProcesses(useJps, processId);
        
        if (processId != -1 || !useJps) {
            String javaHome = Settings.getInstance().getPropertyOrDefault("com.torrono.stacktrace.jdk.home", DefaultJdkLocator.findJdkHome());
            if (javaHome != null) {
                File jpsFile = new File(new File(javaHome, "bin"), "jps");
                
                if (jpsFile.isFile()) {
                    try {
                        List jpsLines = collectProcesses(true, processId);
                        if (jpsLines.size() > 0) {
                            // move the lines of processes known to jps to the front
                            List filteredLines = new ArrayList(jpsLines.size());
                            for (Iterator jpsLineIterator = jpsLines.iterator(); jpsLineIterator.hasNext(); ) {   
                            	// For the jps line "4321 org.Main" the prefix is "4321 ", so the
                            	// base line "4321 java org.Main" moves but "43210 ..." does not.
                            	// Moved lines keep jps order at the front.
                            	String line = String.valueOf(jpsLineIterator.next());
                                String pid = line;
                                int index = line.indexOf(' ');
                                if (index != -1) {
                                    pid = line.substring(0, index);
                                }
                
                                String prefix = pid + " ";
                                for (Iterator dumpLineIterator = dumpLines.iterator(); dumpLineIterator.hasNext(); ) {   
                                	String dumpLine = (String) dumpLineIterator.next();
                                    if (dumpLine.startsWith(prefix)) {
                                        dumpLineIterator.remove();
                                        filteredLines.add(dumpLine);
                                    }
                                }
                            }
                            dumpLines.addAll(0, filteredLines);
                        }
                    } catch (Exception e) {
                        /*ignore*/
                    }
                }
            }
        }
        
        return toProcessInfos(dumpLines);
    }
    
    /**
     * Keeps only trimmed lines that start with a digit, which drops blank lines and any other
     * text.
     */
    static void readJpsOutput(BufferedReader reader, List lines, long processId) {
        String pidStr = String.valueOf(processId) + " ";
        try {
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                line = line.trim();
                int length = line.length();
                 
                if (length <= 0 || !Character.isDigit(line.charAt(0))) {
                    continue;
                }
                
                // skip the jps call itself
                int offset = length - "jps -mlV".length();
                // A line shorter than "jps -mlV" gives a negative offset, for which regionMatches
                // returns false, so that line is kept.
                if (line.regionMatches(true, offset, "jps -mlV", 0, "jps -mlV".length())) { 
                    continue;
                }
                
                // skip the excluded process
                if ((line + " ").startsWith(pidStr)) {
                    continue;
                }
                
                // Lines longer than 100 characters are cut to their first 100.
                if (line.length() > 100) {
                    line = line.substring(0, 100);
                }
                
                lines.add(line);
            }
        }
        catch (IOException e) { e.printStackTrace(); }
    }
}
