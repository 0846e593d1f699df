package org.torrono;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.EventQueue;
import java.io.IOException;
import java.net.Socket;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.text.JTextComponent;

import org.torrono.gui.ButtonStateTracker;
import org.torrono.gui.KeyBindings;
import org.torrono.gui.StatusBar;
import org.torrono.gui.TextComponentUtils;

/**
 * Connects a console window to the shell's port and puts the console into it. Runs on its own
 * thread, which lives as long as the session (so the BackgroundTask reports it running); the
 * Swing part runs on the event thread.
 */
final class ConnectTask implements Runnable {

    private final ConsoleProcess consoleProcess;
    private final JFrame frame;
    private final BackgroundTask state;
    private final NewConsoleAction newAction;
    private final JMenu consoleMenu;
    private final JMenu editMenu;
    private final StatusBar statusBar;
    private final JMenu otherEditMenu;
    private final Container container;
    private final ButtonStateTracker tracker;
    private final JMenuBar menuBar;

    /**
     * Null until connect succeeds. run treats a set socket as the sign that the session has begun.
     */
    private Socket socket;

    /**
     * helpMenu is left empty: no help, list or quit commands are defined for the shell.
     */
    ConnectTask(ConsoleProcess consoleProcess, JFrame frame, BackgroundTask state, NewConsoleAction newAction,
            JMenu consoleMenu, JMenu editMenu, StatusBar statusBar, JMenu helpMenu, JMenu otherEditMenu,
            Container container, ButtonStateTracker tracker, JMenuBar menuBar) {
        this.consoleProcess = consoleProcess;
        this.frame = frame;
        this.state = state;
        this.newAction = newAction;
        this.consoleMenu = consoleMenu;
        this.editMenu = editMenu;
        this.statusBar = statusBar;
        this.otherEditMenu = otherEditMenu;
        this.container = container;
        this.tracker = tracker;
        this.menuBar = menuBar;
    }

    /**
     * Run three times: first on the "connect console" thread; from there on the event thread to
     * show the console; and last by the BackgroundTask once that thread has ended, to close the
     * socket.
     */
    public final void run() {
        // This is the call made through invokeAndWait below.
        if (EventQueue.isDispatchThread()) {
            showConsole();
            return;
        }
        // A set socket means the session thread has already run, so this is the BackgroundTask's
        // closing call.
        if (socket != null) {
            IoUtils.closeQuietly(socket);
            return;
        }
        try {
            socket = connect();
            // Blocks until showConsole has finished on the event thread.
            EventQueue.invokeAndWait(this);
            // Registered only after the socket is set, so the closing call always finds a socket
            // to close.
            state.setRunnable(this);
            state.start();
            // The session lasts until its window is closed or the launched process ends.
            do {
                // Polled once a second. Leaving the loop ends this thread, and with it the
                // session.
                Thread.sleep(1000);
            } while (frame.isDisplayable() && !consoleProcess.hasExited());
        }
        catch (Exception e) {
            // A connect failure lands here before the task is registered, so no closing call
            // follows.
            ConsoleLauncher.showError(e);
        }
    }

    /**
     * Tries up to connectTries times, a second apart, and stops early once a launched process has
     * ended; the last failure is thrown.
     */
    private Socket connect() throws IOException, InterruptedException {
        String host = ConsoleProcess.hostOf(consoleProcess);
        int tries = ConsoleProcess.connectTriesOf(consoleProcess);
        // With tries 3, attempts 1 and 2 sleep after failing and attempt 3 rethrows. Tries of 0 or
        // less still make one attempt.
        for (int i = 1; ; i++) {
            try {
                return new Socket(host == null ? "localhost" : host, ConsoleProcess.portOf(consoleProcess));
            }
            catch (IOException e) {
                // Retrying stops once the launched process has ended, since nothing will listen
                // any more.
                if (i >= tries || consoleProcess.hasExited()) {
                    throw e;
                }
                Thread.sleep(1000);
            }
        }
    }

    private void showConsole() {
        JComponent console;
        try {
            // If the streams or the console cannot be created, the error is shown and neither the
            // console nor the menu items are added.
            console = consoleProcess.createConsole(socket.getInputStream(), socket.getOutputStream());
        }
        catch (Exception e) {
            ConsoleLauncher.showError(e);
            return;
        }
        container.add(console, BorderLayout.CENTER);
        JTextComponent text = ConsoleLauncher.findTextComponent(console);
        // Without a text component, the text-only setup is skipped, but the Console menu is still
        // filled.
        if (text != null) {
            ConsoleLauncher.installDocumentLimitFor(text);
            text.getActionMap().put("pasteQuotedAction", TextComponentUtils.createPasteQuotedAction(text));
            text.getInputMap().put(KeyBindings.getPasteQuotedKeyStroke(), "pasteQuotedAction");
            ConsoleLauncher.buildEditMenuFor(editMenu, text, statusBar);
            // This console's Edit menu shows while it has the focus, the process console's while
            // that one has.
            text.addFocusListener(new FocusVisibilityListener(editMenu, otherEditMenu));
        }
        consoleMenu.add(newAction);
        JMenuItem historyItem = new JMenuItem(new HistoryAction(this, console));
        historyItem.setAccelerator(KeyBindings.getHistoryKeyStroke());
        consoleMenu.add(historyItem);
        consoleMenu.addSeparator();
        // Quit closes the console window, as its close box does.
        Action quitAction = new CancelAction(frame);
        quitAction.putValue(Action.NAME, "Quit");
        quitAction.putValue(Action.MNEMONIC_KEY, new Integer('Q'));
        JMenuItem quitItem = new JMenuItem(quitAction);
        quitItem.setAccelerator(KeyBindings.getQuitKeyStroke());
        consoleMenu.add(quitItem);
        tracker.trackMenuBar(menuBar);
        // The console was added after the frame was laid out, so validate lays it out again.
        frame.validate();
        console.requestFocus();
    }

    static ConsoleProcess consoleProcessOf(ConnectTask connectTask) {
        return connectTask.consoleProcess;
    }
}
