/*
 * Menu action that runs a configured external tool on the editor's text. It picks a trace file: a
 * temporary copy for an untitled document, or the document's own file otherwise. It then expands
 * placeholders in the executable and parameters and hands the command, arguments and working
 * directory to the main window's command thread.
 */
package org.torrono.gui;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.AbstractAction;

import org.torrono.DefaultJdkLocator;
import org.torrono.DumpWrapper;
import org.torrono.FileWriteStep;
import org.torrono.ExternalTool;
import org.torrono.RegexGroups;

final class ExternalToolAction extends AbstractAction {
    private final ExternalTool tool;
    private final ExternalToolsMenuListener owner;

    ExternalToolAction(ExternalToolsMenuListener listener, ExternalTool tool) {
        owner = listener;
        this.tool = tool;
        putValue("Name", tool.getName());
        putValue(SMALL_ICON, TextComponentUtils.blankIcon);
        String desc = (new StringBuffer(String.valueOf(tool.getExecutable()))).append(" ").append(tool.getParameters()).toString();
        int maxlen = 60;
        String etc = "...";
        // Executable plus parameters is cut to 60 characters for the tooltip. A 75-character line
        // shows its first 60 characters and "...", 63 in all.
        String sdesc = desc.length() <= maxlen ? desc : (new StringBuffer(desc.substring(0, maxlen))).append(etc).toString();
        putValue(SHORT_DESCRIPTION, sdesc);
        putValue(LONG_DESCRIPTION, sdesc);
    }

    public final void actionPerformed(ActionEvent actionevent) {
        try {
            File tempDir = FileWriteStep.getTempDir();
            File traceFile;
            if (MainWindow.getDocument(ExternalToolsMenuListener.getOwner(owner)).isUntitled()) {
                if (ensureDirectory(tempDir)) {
                    // The temp name carries the current time in hex, so repeated runs get distinct
                    // files. It is used only when the tool's working directory is the temp
                    // directory. Otherwise createTempFile uses the system's default temp location.
                    traceFile = new File(tempDir, (new StringBuffer("stacktrace.external.")).append(Long.toHexString(System.currentTimeMillis())).append(".tmp").toString());
                    writeOpenFile(tempDir);
                } else {
                    traceFile = File.createTempFile("stacktrace.external.", ".tmp");
                }
                // The untitled text is written out so the tool gets a real file, which is removed
                // when the JVM exits.
                DumpWrapper.writeFile(traceFile, MainWindow.getEditor(ExternalToolsMenuListener.getOwner(owner)).getText());
                traceFile.deleteOnExit();
            } else {
                if (!MainWindow.confirmDiscardChanges(ExternalToolsMenuListener.getOwner(owner))) {
                    return;
                }
                // A titled document passes its own file path, but only while confirmDiscardChanges is
                // true.
                traceFile = new File(MainWindow.getDocument(ExternalToolsMenuListener.getOwner(owner)).path);
                // The "-open" copy is written only when the tool's working directory is the temp
                // directory.
                if (ensureDirectory(tempDir)) {
                    writeOpenFile(tempDir);
                }
            }

            // Expand the {java}, {javaw} and {javaws} placeholders of the command
            String cmd = tool.getExecutable();
            String program = RegexGroups.replaceAll(cmd, "{java}", DefaultJdkLocator.javaExecutable);
            // {javaw} is the java executable with "w" appended. "{java}" is not a substring of
            // "{javaw}" or "{javaws}", so the first replacement leaves those untouched. {javaws}
            // stays literal when getJavaws returns null.
            program = RegexGroups.replaceAll(program, "{javaw}", (new StringBuffer()).append(DefaultJdkLocator.javaExecutable).append("w").toString());
            File primaryJavaHome;
            if ((primaryJavaHome = DefaultJdkLocator.getJavaws()) != null) {
                program = RegexGroups.replaceAll(program, "{javaws}", primaryJavaHome.getPath());
            }
            String shellCommand = program;
            // The trace path is wrapped in double quotes, so a path with spaces stays one
            // argument.
            String arg = (new StringBuffer("\"")).append(traceFile.getPath()).append("\"").toString();
            String path = tool.getParameters();
            String expandedPath = null;
            String arguments;
            // A trailing "&" is stripped and no trace file is passed. The other branches start
            // again from tool.getParameters(), so {current-pid} is replaced only in the "&" case.
            if ((expandedPath = RegexGroups.replaceAll(path = path.trim(), "{current-pid}", MainWindow.getProcessIdField(ExternalToolsMenuListener.getOwner(owner)).getText())).endsWith("&")) {
                // For example, "jstack {current-pid} &" with 1234 in the process id field becomes
                // "jstack 1234 ", keeping the space before the removed "&".
                arguments = expandedPath.substring(0, expandedPath.length() - 1);
            } else if (expandedPath.indexOf("{trace-file}") != -1) {
                // For example, "-f {trace-file}" becomes -f followed by the quoted trace path.
                // Parameters without the placeholder get the quoted path appended after a space.
                arguments = RegexGroups.replaceAll(tool.getParameters(), "{trace-file}", arg);
            } else {
                arguments = (new StringBuffer(String.valueOf(tool.getParameters()))).append(" ").append(arg).toString();
            }
            // An empty working directory means the current directory ".".
            String dir = tool.getWorkingDirectory().length() != 0 ? tool.getWorkingDirectory() : ".";
            ExternalToolsMenuListener.getOwner(owner).runCommandThread(shellCommand, arguments, dir);
            return;
        } catch (IOException ioexception) {
            // An IOException from writing the trace file is only printed, and no command is
            // started.
            ioexception.printStackTrace();

        }
        return;
    }

    private boolean ensureDirectory(File tmp) {
        // True only when the tool's working directory equals tmp by File.equals and that directory
        // exists or mkdir creates it.
        return (new File(tool.getWorkingDirectory())).equals(tmp) && (tmp.isDirectory() || tmp.mkdir());
    }

    private void writeOpenFile(File file) throws IOException {
        // Only for a tool whose executable is exactly "{javaws}" and whose parameters start with
        // "-open". The editor text goes to a file literally named "-open" in the given directory,
        // replacing any earlier one and removed on JVM exit.
        if ("{javaws}".equals(tool.getExecutable().trim()) && tool.getParameters().trim().startsWith("-open")) {
            File open = new File(file, "-open");
            open.delete();
            DumpWrapper.writeFile(open, MainWindow.getEditor(ExternalToolsMenuListener.getOwner(owner)).getText());
            open.deleteOnExit();
        }
    }
}
