/*
 * Offers two unrelated services. An instance listens to a combo box's text editor and completes
 * the typed text from the first item it prefixes. The static captureStackTrace builds a command
 * chain for a process id and runs it on an attached TraceSession. It waits until a lock file
 * beside a temporary data file disappears or the token is cancelled, then appends that file's
 * lines and any collected messages to the caller's buffer.
 */
package org.torrono.gui;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.text.Caret;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

import org.torrono.CancelToken;
import org.torrono.CommandList;
import org.torrono.DetachStep;
import org.torrono.FileWriteStep;
import org.torrono.IoUtils;
import org.torrono.MacosLibraryParser;
import org.torrono.Messages;
import org.torrono.PrintCommand;
import org.torrono.StackSnapshotStep;
import org.torrono.StackTraceException;
import org.torrono.TraceSession;
import org.torrono.TrialWriter;

/**
 * Add auto completion capabilities to a
 *  JComboBox. When the entry is the beginning of an item in the list, the first
 *  matching item is selected in the combo list and its text is completed
 *  in the text area of the component.
 * 
 */
public class ComboBoxAutoComplete {

    /**
     * The combo box instance.
     */
    protected JComboBox comboBox;

    
    /**
     * Create a new ComboBoxAutoComplete.
     *
     * @param cBox
     *            the combo box
     */
    public ComboBoxAutoComplete(JComboBox cBox) {
        this.comboBox = cBox;
       
        // Only a JTextField editor gets the listener; other editor components leave the combo box
        // without completion.
        Component editor = this.comboBox.getEditor().getEditorComponent();
        if (editor instanceof JTextField) {
            final JTextField search = (JTextField) editor;
            Document doc = search.getDocument();
            doc.addDocumentListener(new SearchFieldListener(this, search));
        }
    }

    /**
     * Looks for an item in the combo box which begins with text.
     * 
     * @param text
     *            the pattern to look for
     */
    public final void selectMatchingItem(String text) {
        for (int i = 0; i < comboBox.getItemCount(); i++) {
            Object item = comboBox.getItemAt(i);
            String strValue = item.toString();
            // An item equal to the typed text ends the search with nothing changed, even if a
            // later item merely starts with it.
            if (strValue.equals(text)) {
                break;
            }
            if (strValue.startsWith(text)) {
                comboBox.setSelectedIndex(i);
                JTextComponent edComp = (JTextComponent) comboBox.getEditor().getEditorComponent();
                edComp.setText(strValue);

                // Setting the dot at the end and moving it back selects only the completed suffix,
                // so typing goes on over it. For example, text "ja" and item "java" give
                // setDot(4), moveDot(2), and "va" is selected.
                Caret caret = edComp.getCaret();
                caret.setDot(strValue.length());
                caret.moveDot(text.length());
                break;
            }
        }
    }

    /**
     * Creates an instance without a combo box.
     */
    public ComboBoxAutoComplete() {
    }

    /**
     * Captures the stack trace.
     * 
     * @param pid
     *            Process id.
     */
    public static void captureStackTrace(long pid, int sleep,
                                            boolean verbose,
                                            CancelToken cancelToken,
                                            StringBuffer output) {
        
        FileReader in = null;
        File file = null;
        File lockFile = null;

        StringWriter sw = new StringWriter();
        PrintWriter messages = new PrintWriter(sw);

        BufferedReader snapshotReader = null;

        try {
            // The data file and its lock file must both exist before the commands run; the wait
            // loop below polls the lock file.
            file = File.createTempFile("stacktrace", "data");
            lockFile = createLockFile(file);
            String fileName = file.getPath();

            CommandList consumer = new CommandList();
            consumer.addCommand(new IoUtils(Long.toString(pid)));
            consumer.addCommand(new PrintCommand("--stacktrace-step-1--"));
            consumer.addCommand(new MacosLibraryParser());
            consumer.addCommand(new PrintCommand("--stacktrace-step-2--"));
            consumer.addCommand(new StackSnapshotStep());
            consumer.addCommand(new PrintCommand("--stacktrace-step-3--"));
            consumer.addCommand(new FileWriteStep(fileName, sleep));
            consumer.addFinalCommand(new DetachStep());
            TraceSession session = TraceSession.getInstance();
            
            // Session messages are captured only in verbose mode, but stack traces printed to
            // messages are always appended to the output.
            if (verbose) {
                session.setMessageWriter(messages);
            }
                      
            TrialWriter.writeToFile(file.getPath());
            
            // Detach runs in the finally block only when attach succeeded.
            boolean attached = false;

            try {
                session.attach();
                attached = true;

                consumer.accept(session);

                // Wait while the lock file exists, unless cancelled.
                while (lockFile.isFile() && !cancelToken.isCancelled()) {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace(messages);
                    }
                }
                
            } catch (StackTraceException ex) {
                ex.printStackTrace(messages);
            } finally {
                if (attached) {
                    session.detach();
                }
            }

            String line;

            in = new FileReader(file);
            snapshotReader = new BufferedReader(in);

            // Each line gets a "\n" appended, so the output ends with a newline even if the file
            // did not.
            while ((line = snapshotReader.readLine()) != null) {
                output.append(line + "\n");
            }

            IoUtils.closeQuietly(snapshotReader);
            IoUtils.closeQuietly(in);
            in = null;
            file.delete();
            
        } catch (IOException ioe) {
            ioe.printStackTrace(messages);
        } catch (Exception e) {

            String message = e.getMessage();
            // A message exactly one character long is reported as an invalid class name. Any other
            // RuntimeException is rethrown after the finally block runs, and other checked
            // exceptions are dropped.
            if (message != null && message.length() == 1) {
                output.append(Messages.INVALID_CLASS_NAME);
            } else if (e instanceof RuntimeException) {
                throw (RuntimeException) e;
            }
        } finally {
            // The writer is closed before its buffer is read, so everything printed to it reaches
            // the output after a blank line.
            IoUtils.closeQuietly(messages);
            output.append("\n");
            output.append(sw.getBuffer().toString());
            
            IoUtils.closeQuietly(snapshotReader);       // Closes "in" as well.
            IoUtils.closeQuietly(in);

            // Deletes the data and lock files on every exit path, including when reading failed or
            // an exception is rethrown.
            if (file != null) {
                file.delete();
            }
            
            if (lockFile != null) {
                lockFile.delete();
            }
        }
    }
    
    private static File createLockFile(File dataFile) throws IOException {

        File lockFile = null;
        FileWriter writer = null;
        
        try {
            // The lock file sits beside the data file with ".lck" added, e.g. "stacktrace123data"
            // becomes "stacktrace123data.lck".
            lockFile = new File(dataFile.getParent(), dataFile.getName() + ".lck");  //$NON-NLS-1$
            writer = new FileWriter(lockFile);
            
            // One character is written so the file is created with content. If writing fails, the
            // IOException reaches the caller after the writer is closed.
            writer.write(' ');
            return lockFile;
            
        } finally {
            IoUtils.closeQuietly(writer);
        }
    }

}
