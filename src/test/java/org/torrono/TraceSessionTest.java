/*
 * Starts a child JVM running Target, waits for its "ready" line, and then runs a capture chain
 * against its process id through the shared TraceSession. setUp also creates a data file and a
 * one-character lock file beside it. The success test expects backtraces in the data file, a
 * deleted lock, an echoed attach command in the transcript and a child that is still running. The
 * failure test kills the child first and shortens the static time-out. It then expects a
 * StackTraceException, with the lock still in place. tearDown stops the child and deletes both
 * files.
 */
package org.torrono;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Runs the capture chain of ComboBoxAutoComplete.captureStackTrace through gdb against a child JVM.
 */
public class TraceSessionTest {

    /**
     * The target JVM.
     */
    public static class Target {
        /**
         * Printing "ready" first lets the test know the JVM is up before it attaches. The sleep
         * keeps the process alive for up to sixty seconds.
         */
        public static void main(String[] args) throws Exception {
            System.out.println("ready");
            Thread.sleep(60000);
        }
    }

    private Process child;
    private File data;
    private File lock;

    @Before
    public void setUp() throws Exception {
        // The child uses the same classpath entry this test class was loaded from, so it can find
        // Target without any extra setup.
        String classes = new File(TraceSessionTest.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
        child = new ProcessBuilder(new String[] {System.getProperty("java.home") + "/bin/java", "-cp", classes, Target.class.getName()}).start();
        // Blocks until the child's first output line arrives, so the pid is not used before the
        // target runs. If the child fails to start, readLine gives null and the assertion fails.
        assertEquals("ready", new BufferedReader(new InputStreamReader(child.getInputStream())).readLine());
        // Data and lock files as captureStackTrace makes them.
        data = File.createTempFile("stacktrace", "data");
        // The lock takes the data file's name with ".lck" appended, in the same directory; for
        // example, stacktrace123data gets stacktrace123data.lck.
        lock = new File(data.getParent(), data.getName() + ".lck");
        FileWriter writer = new FileWriter(lock);
        writer.write(' ');
        writer.close();
    }

    @After
    public void tearDown() throws Exception {
        // waitFor after destroy makes sure the child is gone before the next test starts another
        // one. The failure test has already destroyed it, and a second destroy of a finished
        // process has no effect.
        child.destroy();
        child.waitFor();
        data.delete();
        lock.delete();
    }

    /**
     * The steps of captureStackTrace, flags t, m and s.
     */
    private CommandList chain(long pid) {
        // Commands run in the order they are added. The print markers between steps let the
        // transcript show how far the chain got, and both tests look for the step-3 marker.
        CommandList consumer = new CommandList();
        consumer.addCommand(new IoUtils(Long.toString(pid)));
        consumer.addCommand(new PrintCommand("--stacktrace-step-1--"));
        consumer.addCommand(new MacosLibraryParser());
        consumer.addCommand(new PrintCommand("--stacktrace-step-2--"));
        consumer.addCommand(new StackSnapshotStep());
        consumer.addCommand(new PrintCommand("--stacktrace-step-3--"));
        // The three flag bits combine to 7.
        consumer.addCommand(new FileWriteStep(data.getPath(), 1 | 2 | 4));
        consumer.addFinalCommand(new DetachStep());
        return consumer;
    }

    @Test
    public void chainWritesBacktracesAndLeavesTargetRunning() throws Exception {
        StringWriter transcript = new StringWriter();
        TraceSession session = TraceSession.getInstance();
        session.setMessageWriter(new PrintWriter(transcript, true));
        // attach comes before accept, and detach sits in finally, so the singleton session is
        // detached even when a step throws. Later tests then start from the same state.
        session.attach();
        try {
            chain(child.pid()).accept(session);
        } finally {
            session.detach();
        }
        // A deleted lock, data holding "Thread " and a "#0 " frame line, and a live child together
        // show that the chain ran to the end and let the target go on running.
        assertFalse(lock.exists());
        String text = new String(Files.readAllBytes(data.toPath()));
        assertTrue(text, text.indexOf("Thread ") != -1 && text.indexOf("#0 ") != -1);
        assertTrue(child.isAlive());
        // The transcript is what the session wrote to the message writer. It must echo the attach
        // command with this pid and the quoted step-3 marker.
        assertTrue(transcript.toString(), transcript.toString().indexOf("attach " + child.pid()) != -1
                && transcript.toString().indexOf("\"--stacktrace-step-3--\"") != -1);
    }

    @Test
    public void failedLoadThrowsGdbError() throws Exception {
        // The pid is read before destroy, so the chain is aimed at a process that no longer
        // exists.
        long pid = child.pid();
        child.destroy();
        child.waitFor();
        // gdb still prints "Attaching to process", so the load step is the first to fail and
        // waits out the time-out.
        long saved = TraceSession.timeout;
        // timeout is static and shared by all sessions, so the old value is kept and restored in
        // finally. The value of 3000 ms keeps the expected wait short.
        TraceSession.timeout = 3000L;
        StringWriter transcript = new StringWriter();
        TraceSession session = TraceSession.getInstance();
        session.setMessageWriter(new PrintWriter(transcript, true));
        session.attach();
        try {
            chain(pid).accept(session);
            fail("no StackTraceException");
        } catch (StackTraceException e) {
            // The exception message must carry gdb's own "No symbol table is loaded" text.
            assertTrue(e.getMessage(), e.getMessage().indexOf("No symbol table is loaded") != -1);
        } finally {
            session.detach();
            TraceSession.timeout = saved;
        }
        // The chain stopped at the load step.
        assertTrue(transcript.toString(), transcript.toString().indexOf("--stacktrace-step-3--") == -1
                && lock.exists());
    }
}
