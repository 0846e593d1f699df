/*
 * The list passed to the constructor receives the results, and the constructor chosen decides
 * which source fills it.
 */
package org.torrono;

/**
 * Runnable that appends WindowsProcessInfo.listProcessNames() to the given list, or, given a
 * command, the lines ProcessQueryRunner.readJpsOutput keeps of its output.
 */
final class ProcessListReader implements Runnable {
    private final java.util.List items;
    private String[] command;
    private long processId;

    ProcessListReader(java.util.List items) {
        this.items = items;
    }

    ProcessListReader(String[] command, java.util.List items, long processId) {
        this(items);
        this.command = command;
        this.processId = processId;
    }

    public final void run() {
        // With no command, the process names are added directly, and the return keeps the
        // external-process branch from running.
        if (command == null) {
            items.addAll(WindowsProcessInfo.listProcessNames());
            return;
        }
        try {
            Process process = Runtime.getRuntime().exec(command);
            // The child's error output is passed to StreamUtils.drain, and only its standard
            // output feeds the list.
            StreamUtils.drain(process.getErrorStream());
            java.io.BufferedReader reader = new java.io.BufferedReader(new java.io.InputStreamReader(process.getInputStream()));
            // processId is passed through unchanged to decide which lines of output are kept.
            ProcessQueryRunner.readJpsOutput(reader, items, processId);
            IoUtils.closeQuietly(reader);
        }
        catch (java.io.IOException e) { e.printStackTrace(); }
    }
}
