/*
 * Runs the command typed in the launcher dialog as a Java process under a console launcher. It
 * copies the dialog's directory and command into the dialog's shared state and the settings, then
 * writes a temporary startup script. It picks a free port, starts the process through
 * ConsoleProcess.startProcess, opens a console for the new pid and then closes the dialog. Any
 * IOException along the way is shown in an error box and leaves the dialog open.
 */
package org.torrono;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

final class RunAction extends AbstractAction {

    /** The launcher dialog that owns this action. */
    private final LaunchConsoleDialog frame;

    RunAction(LaunchConsoleDialog frame) {
        this.frame = frame;
        putValue(NAME, "Run");
    }

    public final void actionPerformed(ActionEvent event) {
        LaunchConsoleDialog.setDirectory(LaunchConsoleDialog.getDirectoryField(frame).getText());
        LaunchConsoleDialog.setCommand(LaunchConsoleDialog.getCommandField(frame).getText());
        LaunchConsoleDialog.setUseAgent(LaunchConsoleDialog.getAgentBox(frame).isSelected());
        Settings cfg = Settings.getInstance();
        cfg.setProperty("com.torrono.stacktrace.launcher.directory", LaunchConsoleDialog.getDirectory());
        cfg.setProperty("com.torrono.stacktrace.launcher.command", LaunchConsoleDialog.getCommand());
        try {
            // The command is tokenized for the process arguments before the escaping below, which
            // changes only the copy written into the script.
            String[] tokens = RegexGroups.tokenize(LaunchConsoleDialog.getCommand());
            // Create script
            String s = LaunchConsoleDialog.getCommand();
            // Backslashes are escaped before quotes so that the backslash added in front of each
            // quote is not doubled again. Line breaks become spaces to keep the command inside a
            // one-line string literal.
            s = RegexGroups.replaceAll(s, "\\", "\\\\");
            s = RegexGroups.replaceAll(s, "\r\n", " ");
            s = RegexGroups.replaceAll(s, "\n", " ");
            s = RegexGroups.replaceAll(s, "\r", " ");
            s = RegexGroups.replaceAll(s, "\"", "\\\"");
            File tempFile = File.createTempFile("stacktrace", ".tmp");
            StringBuffer buff = new StringBuffer();
            buff.append("go() {org.torrono.shell.runtime.ConsoleLauncher.go(); }\n");
            buff.append("exit() {org.torrono.shell.runtime.ConsoleLauncher.exit(); }\n");
            buff.append("System.out.println(\"***\");\n");
            buff.append("System.out.println(\"* Process input/output.\");\n");
            buff.append("System.out.println(\"* Use go() to start the process.\");\n");
            buff.append("System.out.println(\"* If you want to intercept method calls or log application \");\n");
            buff.append("System.out.println(\"* activity interactively open a new console from the Console->New menu.\");\n");
            buff.append("System.out.println(\"***\");\n");
            // The script deletes its own file when it runs. Forward slashes keep the path free of
            // backslashes inside the string literal.
            buff.append("new java.io.File(\"").append(tempFile.getPath().replace('\\', '/')).append("\").delete();\n");
            buff.append("org.torrono.shell.Main.command_line_=\"").append(s).append("\";\n");
            DumpWrapper.writeFile(tempFile, buff.toString());
            int beginPort = cfg.getInt("com.torrono.stacktrace.freeport", 10000);
            // Ports are searched from the configured start, default 10000, up to 20000 above it;
            // with the default that is 10000 to 30000.
            int port = RegexSearchPattern.findFreePort(null, beginPort, Math.min(beginPort + 20000, Integer.MAX_VALUE));
            Process process = ConsoleProcess.startProcess(tokens, new File(LaunchConsoleDialog.getDirectory()), tempFile, port,
                    LaunchConsoleDialog.getAgentBox(frame).isEnabled() && LaunchConsoleDialog.getAgentBox(frame).isSelected());
            long pid = ProviderHolder.getProvider().createQuery("j").getProcessId(process);
            // The dialog's parent must be a JFrame for this cast to succeed.
            ConsoleLauncher.startConsole((JFrame)frame.getParent(), pid, null, port, process);
            frame.setVisible(false);
            frame.dispose();
        }
        catch(IOException e) {
            JOptionPane.showMessageDialog(frame, e.getLocalizedMessage(), "Error", JOptionPane.ERROR_MESSAGE);
        }
    }
}
