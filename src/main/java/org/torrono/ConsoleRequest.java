package org.torrono;

import java.lang.reflect.Constructor;

import javax.swing.JFrame;

/**
 * What a console window is opened for: pid holds the port to connect to, handle the process id
 * shown in the title (the negated port for an attached console), retries the number of connect
 * tries, name the host (null for localhost).
 */
final class ConsoleRequest {

    private final Constructor consoleConstructor;
    private String name;

    int pid;
    long handle;
    int retries;
    Process process;
    JFrame window;

    ConsoleRequest(Constructor consoleConstructor) {
        this.consoleConstructor = consoleConstructor;
    }

    ConsoleRequest withName(String name) {
        this.name = name;
        return this;
    }

    /**
     * The console process keeps the host as its command line and the tries as its history limit.
     */
    ConsoleProcess build() {
        ConsoleProcess consoleProcess = new ConsoleProcess(consoleConstructor, window);
        consoleProcess.setPid(handle);
        consoleProcess.setPort(pid);
        consoleProcess.setCommandLine(name);
        consoleProcess.setHistoryLimit(retries);
        consoleProcess.setProcess(process);
        return consoleProcess;
    }
}
