package org.torrono;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Shows on the event thread that a console could not be opened; the suffix is ": message" or
 * empty.
 */
final class ErrorDisplayTask implements Runnable {

    private final JFrame frame;
    private final String suffix;

    ErrorDisplayTask(JFrame frame, String suffix) {
        this.frame = frame;
        this.suffix = suffix;
    }

    /**
     * JOptionPane is a Swing call, so this must run on the event thread.
     */
    public final void run() {
        JOptionPane.showMessageDialog(frame, "Error openning the BeanShell console" + suffix, "StackTrace", JOptionPane.ERROR_MESSAGE);
    }
}
