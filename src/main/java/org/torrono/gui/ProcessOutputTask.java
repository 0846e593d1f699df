/*
 * Runs an external command to completion and reports only failures. The process's own streams are
 * closed unread. The stack trace of an IOException from starting it, or of an InterruptedException
 * while waiting, is appended to the owner's main window.
 */
package org.torrono.gui;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;

import org.torrono.IoUtils;

final class ProcessOutputTask implements Runnable {
    private final String[] command;
    private final JConsoleTool runner;

    ProcessOutputTask(JConsoleTool runner, String[] command) {
        this.runner = runner;
        this.command = command;
    }

    public final void run() {
        ByteArrayOutputStream output = new ByteArrayOutputStream();

        try {
            Process process = Runtime.getRuntime().exec(this.command);
            IoUtils.closeQuietly(process.getErrorStream());
            IoUtils.closeQuietly(process.getOutputStream());
            IoUtils.closeQuietly(process.getInputStream());
            process.waitFor();
        } catch (IOException e) {
            e.printStackTrace(new PrintStream(output, true));
        } catch (InterruptedException e) {
            e.printStackTrace(new PrintStream(output, true));
        }

        byte[] buf = output.toByteArray();
        if (buf.length > 0) {
            // The bytes are decoded with the platform default charset. Nothing is appended when no
            // exception occurred.
            String message = new String(buf);
            MainWindow.appendText(JConsoleTool.getOwner(this.runner),
                    message);
        }
    }
}
