package org.torrono.gui;

import javax.swing.JDialog;

import org.torrono.ProcessEntry;
import org.torrono.ProcessQuery;
import org.torrono.RegexGroups;

/**
 * Collects the reports for the selected processes in a separate thread.
 */
final class AnalysisThread extends Thread {
    private final boolean ignoreLoaded;
    private final JDialog dialog;
    private final ProcessEntry[] remaining;
    private final ProcessQuery reporter;
    private final boolean verbose;
    private final ProcessEntry[] currentLibrary;
    private final MainWindow mainWindow;

    /**
     * Creates the worker thread.
     * 
     * @param aMainWindow
     *            The main window.
     * @param aCurrentLibrary
     *            Holder of the entry being reported, shared with the main window.
     * @param isVerbose
     *            Controls whether each entry is printed before its report.
     * @param aReporter
     *            Source of the reports.
     * @param aRemaining
     *            The entries reported after the first one.
     * @param aDialog
     *            Progress indicator dialog.
     * @param isIgnoreLoaded
     *            Controls whether processes that have the StackTrace library
     *            loaded are reported anyway.
     * @param name
     *            The thread name.
     */
    AnalysisThread(MainWindow aMainWindow, ProcessEntry[] aCurrentLibrary, boolean isVerbose, ProcessQuery aReporter,
                    ProcessEntry[] aRemaining, JDialog aDialog, boolean isIgnoreLoaded, String name) {
        super(name);
        mainWindow = aMainWindow;
        this.currentLibrary = aCurrentLibrary;
        verbose = isVerbose;
        reporter = aReporter;
        this.remaining = aRemaining;
        this.dialog = aDialog;
        ignoreLoaded = isIgnoreLoaded;
    }

    /**
     * Appends the report for one entry.
     * 
     * @param reporter
     *            Source of the report.
     * @param text
     *            Text to append to.
     * @param library
     *            The entry to report on.
     */
    private void appendReport(ProcessQuery reporter, StringBuffer text, ProcessEntry library) {
        // The check matches the property "true" case-insensitively. A missing property counts as
        // not loaded.
        if ("true".equalsIgnoreCase(library.getProperty("hasLibraryLoaded")) && !ignoreLoaded) { //$NON-NLS-1$ //$NON-NLS-2$
            String reportText = "Process " + library.getPid()  //$NON-NLS-1$
                            + " is currently using the StackTrace library.";
            text.append(reportText);
        } else {
            text.append(reporter.dumpThread(library.getPid()));
        }
    }

    /**
     * Collects the reports and hands them to the main window.
     */
    public final void run() {
        StringBuffer text = new StringBuffer();

        try {
            // The first entry is taken from the main window instead of from remaining, so the loop
            // starts at index 1 to skip it.
            ProcessEntry library = MainWindow.getFirstElement(mainWindow, currentLibrary);

            if (verbose) {
                text.append(library + "\n"); //$NON-NLS-1$
            }

            appendReport(reporter, text, library);

            // report on the remaining entries
            for (int i = 1; i < remaining.length; i++) {
                library = remaining[i];
                MainWindow.setFirstElement(mainWindow, currentLibrary, library);
                
                // A separator line goes between reports only, so there is none before the first
                // report or after the last.
                text.append("\n================================================================================\n\n");

                if (verbose) {
                    text.append(library + "\n"); //$NON-NLS-1$
                }

                appendReport(reporter, text, library);
            }

        } catch (LinkageError e) {
            String os = System.getProperty("os.name", ""); //$NON-NLS-1$ //$NON-NLS-2$
            String arch = System.getProperty("os.arch", ""); //$NON-NLS-1$  //$NON-NLS-2$
            text.append("Unsupported operating system: ").append(os).append(" ").append(arch).append("\n\n");

            text.append(RegexGroups.stackTraceToString(e));

        } catch (Exception e) {
            text.append(RegexGroups.stackTraceToString(e));
        } finally {

            // Pass the collected text to the main window.
            MainWindow.showReport(mainWindow, text, reporter, dialog);
            
            MainWindow.setFirstElement(mainWindow, currentLibrary, null);
        }
    }
}
