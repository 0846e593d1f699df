/*
 * Builds the thread dump options tab as a grid of check boxes, loading their states from the saved
 * option string and writing them back on save. getComponent parses the option string (default
 * "tsml") through ThreadDumpOptions, sets each box and lays them out. save rebuilds the string
 * from the current box states and stores it under the same settings key. The Ctrl+Break box starts
 * enabled only when the thread dump box is selected, and an action listener on the thread dump box
 * is given this panel.
 */
package org.torrono;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.torrono.gui.ComponentTab;

public final class DialogPanel implements ComponentTab {

    /**
     * A blank image to the left of the Ctrl+Break box indents it under the thread dump box above
     * it.
     */
    private static final Icon blankIcon = new ImageIcon(DialogPanel.class.getClassLoader().getResource("org/torrono/gui/images/blank.gif"));

    private JCheckBox threadDumpBox = new JCheckBox("Thread dump");
    private JCheckBox consoleBox = new JCheckBox("Create console");
    private JCheckBox systemPropertiesBox = new JCheckBox("System properties");
    private JCheckBox memoryUsageBox = new JCheckBox("Memory usage");
    private JCheckBox ctrlBreakBox = new JCheckBox("Use Ctrl+Break");
    private JCheckBox keepThreadBox = new JCheckBox("Keep remote thread running");
    private JCheckBox forceGcBox = new JCheckBox("Force GC");
    private JCheckBox commandLineBox = new JCheckBox("Process command line");

    /**
     * Returns the name of this component.
     * 
     * @return the name of this component.
     */
    public final String getTitle() {
        return "Thread dump";
    }

    /**
     * Returns the component.
     * 
     * @return the component.
     */
    public final Object getComponent() {
        Settings config = Settings.getInstance();
        ThreadDumpOptions options = new ThreadDumpOptions(config.getPropertyOrDefault("com.torrono.stacktrace.options", "tsml"));
        JPanel checkBoxPanel = new JPanel();

        threadDumpBox.setSelected(options.isThreadDump());
        consoleBox.setSelected(options.isCreateConsole());
        systemPropertiesBox.setSelected(options.isSystemProperties());
        memoryUsageBox.setSelected(options.isMemoryUsage());
        ctrlBreakBox.setSelected(options.isCtrlBreak());
        ctrlBreakBox.setEnabled(threadDumpBox.isSelected());
        // The boxes are fields shared by every call, so each call to getComponent adds one more
        // listener to the same box.
        threadDumpBox.addActionListener(new OptionsActionListener(this));
        keepThreadBox.setSelected(options.isKeepRemoteThread());
        forceGcBox.setSelected(options.isForceGc());
        commandLineBox.setSelected(options.isProcessCommandLine());

        // GridLayout fills each row left to right, so the rows are thread dump | command line,
        // Ctrl+Break | force GC, system properties | console, and memory usage | keep thread.
        checkBoxPanel.setLayout(new GridLayout(4, 2));
        checkBoxPanel.add(threadDumpBox);
        checkBoxPanel.add(commandLineBox);

        JPanel ctrlBreakPanel = new JPanel();
        ctrlBreakPanel.setLayout(new BorderLayout());
        ctrlBreakPanel.add(new JLabel(blankIcon), BorderLayout.WEST);
        ctrlBreakPanel.add(ctrlBreakBox, BorderLayout.CENTER);

        checkBoxPanel.add(ctrlBreakPanel);
        checkBoxPanel.add(forceGcBox);
        checkBoxPanel.add(systemPropertiesBox);
        checkBoxPanel.add(consoleBox);
        checkBoxPanel.add(memoryUsageBox);
        checkBoxPanel.add(keepThreadBox);

        checkBoxPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        return checkBoxPanel;
    }

    /**
     * Stores the selected options in the settings.
     */
    public final void save() {
        // Starting from an empty option string means that only the selected boxes end up in the
        // stored value.
        ThreadDumpOptions options = new ThreadDumpOptions("");
        options.setThreadDump(threadDumpBox.isSelected());
        // Ctrl+Break is stored only together with thread dump, even if its box was left checked
        // while thread dump was off.
        options.setCtrlBreak(threadDumpBox.isSelected() && ctrlBreakBox.isSelected());
        options.setSystemProperties(systemPropertiesBox.isSelected());
        options.setMemoryUsage(memoryUsageBox.isSelected());
        options.setCreateConsole(consoleBox.isSelected());
        options.setKeepRemoteThread(keepThreadBox.isSelected());
        options.setForceGc(forceGcBox.isSelected());
        options.setProcessCommandLine(commandLineBox.isSelected());
        Settings config = Settings.getInstance();
        config.setProperty("com.torrono.stacktrace.options", options.toOptionString());
    }

    /**
     * Returns whether or not the input of this component is valid.
     * 
     * @return whether or not the input of this component is valid.
     */
    public final boolean isInputValid() {
        return true;
    }

    /**
     * Gives package code that holds the panel access to that panel's Ctrl+Break box.
     */
    static JCheckBox getCtrlBreakBox(DialogPanel panel) {
        return panel.ctrlBreakBox;
    }
}
