package org.torrono;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JComponent;

/**
 * Ends the console's process when its window closes and, when given a console component, gives
 * that component the focus whenever the window is activated.
 */
final class ConsoleWindowListener extends WindowAdapter {

    private final ConsoleProcess consoleProcess;
    private final JComponent console;

    /**
     * Without a console component, activating the window leaves the focus where it is.
     */
    ConsoleWindowListener(ConsoleProcess consoleProcess) {
        this(consoleProcess, null);
    }

    ConsoleWindowListener(ConsoleProcess consoleProcess, JComponent console) {
        this.consoleProcess = consoleProcess;
        this.console = console;
    }

    public final void windowActivated(WindowEvent e) {
        if (console != null) {
            console.requestFocus();
        }
    }

    /**
     * windowClosed fires after dispose, not after a hide, so a window that is only hidden leaves
     * the process running.
     */
    public final void windowClosed(WindowEvent e) {
        consoleProcess.kill();
    }
}
