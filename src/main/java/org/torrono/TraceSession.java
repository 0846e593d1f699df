package org.torrono;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.oro.text.regex.MalformedPatternException;
import org.apache.oro.text.regex.Pattern;
import org.apache.oro.text.regex.Perl5Compiler;
import org.apache.oro.text.regex.Perl5Matcher;

/**
 * One gdb child per capture, driven through its standard streams. A command waits until its
 * handler is done with the answer, gdb is gone or the time-out ends.
 */
public final class TraceSession {

    static final String NEWLINE = "\n";

    /**
     * How long one command waits for its answer, in milliseconds.
     */
    static long timeout = 60000L;

    /**
     * execute waits on this monitor, so output arrival must be signalled through it; getLock
     * exposes it.
     */
    private final Object lock = new Object();
    private final StringBuffer out = new StringBuffer();
    private final StringBuffer err = new StringBuffer();
    private final Map values = new HashMap();
    private final Map entries = new HashMap();

    private Process process;
    private Writer input;
    private PrintWriter messages;
    private String failureMessage;
    private Pattern loadPattern;
    private Perl5Matcher matcher;

    /**
     * Each capture gets a new session, so no message writer is kept from an earlier one.
     */
    public static TraceSession getInstance() {
        return new TraceSession();
    }

    public void setMessageWriter(PrintWriter writer) {
        messages = writer;
    }

    /**
     * Starts gdb and one pump each for its stdout and stderr.
     */
    public void attach() throws StackTraceException {
        try {
            // The command comes from settings, default "gdb"; exec splits it on whitespace, so
            // arguments may follow.
            process = Runtime.getRuntime().exec(Settings.getInstance().getPropertyOrDefault("com.torrono.stacktrace.gdb.command", "gdb"));
        } catch (IOException e) {
            throw new StackTraceException(e.toString(), e);
        }
        input = new OutputStreamWriter(process.getOutputStream());
        // Both streams must be drained, or a full pipe can block gdb.
        new Thread(new StreamPumpTask(this, new BufferedReader(new InputStreamReader(process.getInputStream())), out)).start();
        new Thread(new StreamPumpTask(this, new BufferedReader(new InputStreamReader(process.getErrorStream())), err)).start();
    }

    /**
     * Sends the command and hands both outputs to the handler after each new line, until it
     * returns false. On time-out, or with gdb gone, it throws the failure message the handler
     * recorded.
     */
    void execute(String command, CredentialChecker handler) throws StackTraceException {
        synchronized (lock) {
            // Buffers are cleared per command, so the handler sees only this command's answer.
            out.setLength(0);
            err.setLength(0);
            failureMessage = null;
            log(command + NEWLINE);
            try {
                input.write(command + NEWLINE);
                input.flush();
            } catch (IOException e) {
                throw new StackTraceException(e.toString(), e);
            }
            // An absolute deadline keeps early or spurious wakeups from extending the total wait.
            long end = System.currentTimeMillis() + timeout;
            long left;
            boolean waiting = true;
            // Wait first: a handler throws when both outputs are still empty.
            while (waiting && (left = end - System.currentTimeMillis()) > 0 && Browser.isRunning(process)) {
                try {
                    lock.wait(left);
                } catch (InterruptedException e) {
                    throw new StackTraceException(e.toString(), e);
                }
                // The handler is asked after each wakeup; false ends the loop as answered.
                waiting = handler.check(out.toString(), err.toString());
            }
            log(out.toString() + err.toString());
            // Still waiting means time-out or gdb gone; a recorded failure message replaces the
            // generic one.
            if (waiting) {
                throw new StackTraceException(failureMessage != null ? failureMessage : "no answer to " + command);
            }
        }
    }

    /**
     * Quits gdb, which detaches from a target it is still attached to, and ends it.
     */
    public void detach() {
        log("quit" + NEWLINE);
        try {
            input.write("quit" + NEWLINE);
            input.flush();
        } catch (IOException e) {
            handleError(e);
        } finally {
            IoUtils.closeQuietly(input);
        }
        try {
            // Gives gdb up to five seconds to quit on its own before it is destroyed.
            process.waitFor(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            // gdb is ended below anyway
        }
        process.destroy();
    }

    private void log(String text) {
        if (messages != null) {
            messages.print(text);
        }
    }

    void put(String key, String path) {
        // A repeated key replaces the earlier path.
        values.put(key, path);
    }

    /**
     * Records gdb's error output as the message of a command that gets no answer.
     */
    void setFailureMessage(String text) {
        failureMessage = text;
    }

    void handleError(IOException e) {
        synchronized (lock) {
            failureMessage = e.toString();
        }
    }

    Perl5Matcher getMatcher() {
        if (matcher == null) {
            matcher = new Perl5Matcher();
        }
        return matcher;
    }

    /**
     * An answer such as "$3 = (void *) 0x7f0c": group 1 is the number, group 2 the value.
     */
    Pattern getLoadPattern() throws StackTraceException {
        if (loadPattern == null) {
            try {
                loadPattern = new Perl5Compiler().compile("\\$(\\d+)\\s*=\\s*(.*)");
            } catch (MalformedPatternException e) {
                throw new StackTraceException(e);
            }
        }
        return loadPattern;
    }

    void addEntry(int number, String text) {
        // A repeated number replaces the earlier text.
        entries.put(Integer.valueOf(number), text);
    }

    static Object getLock(TraceSession session) {
        return session.lock;
    }
}
