/*
 * Builds the launch dialog's fields and buttons and lays them out in a grid. The directory,
 * command and agent choice live in static fields shared by every instance, so each new dialog
 * starts from the values the last one set. The constructor calls getMainPanel first because
 * okButton is only assigned there, and the default button and Run's first enabled state both read
 * it. Field listeners, the browse action and the Run action reach the widgets through the static
 * accessors at the end.
 */
package org.torrono;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import org.torrono.gui.KeyBindings;
import org.torrono.gui.TextComponentUtils;
import org.torrono.gui.TitledSeparatorLabel;

/**
 * Modal dialog of Launch Console: the directory and command line of the program to start, and
 * whether to load the instrumentation agent into it. Run starts it with a console; the last values
 * are kept for the next dialog.
 */
public class LaunchConsoleDialog extends JDialog {

    /**
     * Read from the settings when the class is first used; the directory defaults to the JVM's
     * working directory (user.dir) and the command to an empty string.
     */
    private static String directory = Settings.getInstance().getPropertyOrDefault("com.torrono.stacktrace.launcher.directory", System.getProperty("user.dir"));
    private static String command = Settings.getInstance().getPropertyOrDefault("com.torrono.stacktrace.launcher.command", "");
    /**
     * Not read from the settings, so the box starts unchecked in each run of the program until
     * setUseAgent is called.
     */
    private static boolean useAgent = false;

    /**
     * These stay null until getMainPanel runs.
     */
    private JTextField directoryField = null;
    private JTextArea commandField = null;
    private JCheckBox agentBox = null;
    private JButton okButton = null;

    /**
     * The Cancel button and the Escape binding share this one action.
     */
    private AbstractAction cancelAction = new CancelAction(this);

    public LaunchConsoleDialog(JFrame owner) {
        super(owner, "Launch Console", true);
        setContentPane(getMainPanel());

        // Enter presses Run while it is enabled (in the command line it starts a new line); Escape
        // cancels.
        getRootPane().setDefaultButton(okButton);
        getRootPane().getActionMap().put("cancel", cancelAction);
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false), "cancel");
        // The close box disposes of the dialog rather than only hiding it.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        // The listeners judge each field as it changes; at first Run needs both.
        okButton.setEnabled(new File(directory).isDirectory() && command.trim().length() > 0);
        // pack sizes the dialog to its contents' preferred sizes; the 30 columns and 3 rows given
        // to the fields set its width and the command area's height.
        pack();
    }

    private JPanel getMainPanel() {
        directoryField = new JTextField(directory, 30);
        directoryField.getDocument().addDocumentListener(new DirectoryFieldListener(this));
        TextComponentUtils.installDefaultListeners(directoryField);
        JButton browseButton = new JButton(KeyBindings.getBrowseButtonText());
        browseButton.addActionListener(new FileChooserAction(this));

        commandField = new JTextArea(command, 3, 30);
        commandField.setLineWrap(true);
        commandField.getDocument().addDocumentListener(new CommandFieldListener(this));
        TextComponentUtils.installDefaultListeners(commandField);

        // The agent can be loaded only if it lies beside the native library.
        String libraryDirectory = Browser.getLibraryDirectory();
        // The box shows the static useAgent but is disabled when the library directory is unknown
        // (null) or holds no instrument.agent file.
        agentBox = new JCheckBox("Load the instrumentation agent", useAgent);
        agentBox.setEnabled(libraryDirectory != null && new File(libraryDirectory, "instrument.agent").exists());

        JPanel fieldsPanel = new JPanel(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        // Grid rows: 0 directory label, 1 directory field with the browse button in column 1, 2
        // command label, 3 command area, 4 agent box, 5 separator.
        c.gridx = 0;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.insets = new Insets(2, 2, 2, 2);
        fieldsPanel.add(new JLabel("Directory: "), c);
        c.gridy = 1;
        c.weightx = 1.0;
        c.fill = GridBagConstraints.HORIZONTAL;
        fieldsPanel.add(directoryField, c);
        c.gridx = 1;
        // weightx goes back to 0 so the directory field, not the button, takes any extra width.
        c.weightx = 0.0;
        fieldsPanel.add(browseButton, c);
        c.gridx = 0;
        c.gridy = 2;
        fieldsPanel.add(new JLabel("Command line: "), c);
        c.gridy = 3;
        // gridwidth stays 2 for the rows after this one too, so the agent box and the separator
        // also span both columns.
        c.gridwidth = 2;
        // Only the command area gets weighty 1, so it alone grows when the dialog is made taller.
        c.weighty = 1.0;
        c.fill = GridBagConstraints.BOTH;
        fieldsPanel.add(new JScrollPane(commandField), c);
        c.gridy = 4;
        c.weighty = 0.0;
        c.fill = GridBagConstraints.HORIZONTAL;
        fieldsPanel.add(agentBox, c);
        c.gridy = 5;
        fieldsPanel.add(new TitledSeparatorLabel(), c);

        // Created after the fields are laid out; the constructor reads it back to set the default
        // button and its first enabled state.
        okButton = new JButton(new RunAction(this));
        JButton cancelButton = new JButton(cancelAction);
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        // On macOS Cancel comes first so the default button sits at the right.
        if (Browser.isMac()) {
            buttonPanel.add(cancelButton);
            buttonPanel.add(okButton);
        }
        else {
            buttonPanel.add(okButton);
            buttonPanel.add(cancelButton);
        }

        JPanel mainPanel = new JPanel(new BorderLayout());
        mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        mainPanel.add(fieldsPanel, BorderLayout.CENTER);
        mainPanel.add(buttonPanel, BorderLayout.SOUTH);
        return mainPanel;
    }

    /**
     * These accessors only read or replace the static values; a change applies to every dialog
     * opened afterwards.
     */
    public static String getDirectory() {
        return directory;
    }

    public static void setDirectory(String directory) {
        LaunchConsoleDialog.directory = directory;
    }

    public static String getCommand() {
        return command;
    }

    public static void setCommand(String command) {
        LaunchConsoleDialog.command = command;
    }

    public static void setUseAgent(boolean useAgent) {
        LaunchConsoleDialog.useAgent = useAgent;
    }

    /**
     * Static accessors that take the dialog, so helper classes can reach its widgets; each returns
     * null if getMainPanel has not run yet.
     */
    static JTextField getDirectoryField(LaunchConsoleDialog dialog) {
        return dialog.directoryField;
    }

    static JTextArea getCommandField(LaunchConsoleDialog dialog) {
        return dialog.commandField;
    }

    static JCheckBox getAgentBox(LaunchConsoleDialog dialog) {
        return dialog.agentBox;
    }

    static JButton getOkButton(LaunchConsoleDialog dialog) {
        return dialog.okButton;
    }
}
