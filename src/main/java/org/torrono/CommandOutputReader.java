package org.torrono;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

/**
 * Runnable that runs a command and adds each non-empty line of its output after the first (the
 * header line) to the given list.
 */
final class CommandOutputReader implements Runnable {
    private final String[] command;
    private final List lines;

    CommandOutputReader(String[] command, List lines) {
        this.command = command;
        this.lines = lines;
    }

    public final void run() {
        BufferedReader reader = null;
        try {
            Process process = Runtime.getRuntime().exec(command);
            StreamUtils.drain(process.getErrorStream());
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            // The header line is read and dropped. Output of a single line or none leaves the list
            // unchanged.
            reader.readLine();
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                // Lines are trimmed before the length test, so lines of only whitespace are
                // skipped as well.
                line = line.trim();
                if (line.length() > 0) {
                    lines.add(line);
                }
            }
        }
        catch (IOException e) { e.printStackTrace(); }
        finally {
            IoUtils.closeQuietly(reader);
        }
    }
}
