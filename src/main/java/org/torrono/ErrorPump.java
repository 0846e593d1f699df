package org.torrono;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

import javax.swing.JComponent;

/**
 * Copies the process's error stream, line by line, into the console through its error method.
 */
final class ErrorPump extends Thread {

    private final Process process;
    private final Method method;
    private final JComponent console;

    ErrorPump(Process process, Method method, JComponent console, String name) {
        // The name identifies this thread in thread dumps.
        super(name);
        this.process = process;
        this.method = method;
        this.console = console;
    }

    /**
     * Ends when the stream ends or fails, or when the console cannot take a line.
     */
    public final void run() {
        // Closing this reader in the finally block also closes the process's error stream.
        BufferedReader reader = new BufferedReader(new InputStreamReader(process.getErrorStream()));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine strips the line end, so a newline is added back. A failing invoke is
                // printed and ends the loop.
                method.invoke(console, new Object[] {line + "\n"});
            }
        }
        catch (IOException e) { /* stream closed */ }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            IoUtils.closeQuietly(reader);
        }
    }
}
