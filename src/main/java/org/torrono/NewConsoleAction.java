package org.torrono;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.torrono.gui.TextComponentUtils;

/**
 * Console ▸ New: opens another console window on the same host and port. The new window does not
 * take over the launched process, so it shows only the shell.
 */
final class NewConsoleAction extends AbstractAction {

    private final ConsoleProcess consoleProcess;

    NewConsoleAction(ConsoleProcess consoleProcess) {
        this.consoleProcess = consoleProcess;
        putValue(NAME, "New");
        putValue(SMALL_ICON, TextComponentUtils.blankIcon);
        // 'N' widens to 78, the same as KeyEvent.VK_N.
        putValue(MNEMONIC_KEY, new Integer('N'));
        putValue(SHORT_DESCRIPTION, "New console");
        putValue(LONG_DESCRIPTION, "Opens a new console to the same process");
    }

    public final void actionPerformed(ActionEvent e) {
        // Port, pid and connect tries are copied from the existing console; the host is added last
        // by withHost.
        ConsoleRequest request = new ConsoleRequest(ConsoleProcess.consoleConstructorOf(consoleProcess));
        request.port = ConsoleProcess.portOf(consoleProcess);
        request.pid = ConsoleProcess.pidOf(consoleProcess);
        request.retries = ConsoleProcess.connectTriesOf(consoleProcess);
        try {
            ConsoleLauncher.openConsoleWindowFor(request.withHost(ConsoleProcess.hostOf(consoleProcess)));
        }
        catch(Exception ex) {
            ConsoleLauncher.showError(ex);
        }
    }
}
