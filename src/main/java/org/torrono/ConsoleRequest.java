package org.torrono;

import java.lang.reflect.Constructor;

import javax.swing.JFrame;

/**
 * What a console window is opened for: port to connect to, pid the process id shown in the title
 * (the negated port for an attached console), retries the number of connect tries, host (null for
 * localhost).
 */
final class ConsoleRequest {

    private final Constructor consoleConstructor;
    /**
     * Set through withHost so calls can be chained. It stays null for localhost.
     */
    private String host;

    int port;
    long pid;
    int retries;
    Process process;
    JFrame window;

    ConsoleRequest(Constructor consoleConstructor) {
        this.consoleConstructor = consoleConstructor;
    }

    ConsoleRequest withHost(String host) {
        this.host = host;
        return this;
    }

    /**
     * The console process keeps the host and the connect tries.
     */
    ConsoleProcess build() {
        // Values are passed at build time, so reassigning this request's fields afterwards does
        // not change the built process.
        ConsoleProcess consoleProcess = new ConsoleProcess(consoleConstructor, window);
        consoleProcess.setPid(pid);
        consoleProcess.setPort(port);
        consoleProcess.setHost(host);
        consoleProcess.setConnectTries(retries);
        consoleProcess.setProcess(process);
        return consoleProcess;
    }
}
