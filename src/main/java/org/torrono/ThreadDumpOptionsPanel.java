/*
 * getComponent parses the stored option string into ThreadDumpOptions and sets each checkbox from
 * it. save builds a new option string from the boxes and writes it back under the same key.
 * Because the checkboxes are fields and start unselected, save reflects stored values only after
 * getComponent has loaded them; called first, it writes every flag as off.
 */
package org.torrono;

import javax.swing.JPanel;

/**
 * Settings tab for thread dump options, kept as one option string under
 * com.torrono.stacktrace.options. The value "tsml" is used when nothing is stored.
 */
public final class ThreadDumpOptionsPanel implements org.torrono.gui.ComponentTab {
    private javax.swing.JCheckBox threadDumpBox = new javax.swing.JCheckBox("Thread dump");
    private javax.swing.JCheckBox systemPropertiesBox = new javax.swing.JCheckBox("System properties");
    private javax.swing.JCheckBox memoryUsageBox = new javax.swing.JCheckBox("Memory usage");
    private javax.swing.JCheckBox keepRemoteThreadBox = new javax.swing.JCheckBox("Keep remote thread running");
    private javax.swing.JCheckBox forceGcBox = new javax.swing.JCheckBox("Force GC");
    private javax.swing.JCheckBox processCommandLineBox = new javax.swing.JCheckBox("Process command line");

    public ThreadDumpOptionsPanel() {
    }

    public final java.lang.String getTitle() {
        return "Thread dump";
    }

    public final java.lang.Object getComponent() {
        Settings config = Settings.getInstance();
        // Each call rereads the stored string, so reopening the tab shows the current saved values
        // rather than unsaved clicks.
        ThreadDumpOptions options = new ThreadDumpOptions(config.getPropertyOrDefault("com.torrono.stacktrace.options", "tsml"));
        // A new panel is built on each call, but the checkboxes are reused, and a Swing component
        // has one parent, so adding them here removes them from any earlier panel.
        javax.swing.JPanel panel = new JPanel();
        threadDumpBox.setSelected(options.isThreadDump());
        systemPropertiesBox.setSelected(options.isSystemProperties());
        memoryUsageBox.setSelected(options.isMemoryUsage());
        keepRemoteThreadBox.setSelected(options.isKeepRemoteThread());
        forceGcBox.setSelected(options.isForceGc());
        processCommandLineBox.setSelected(options.isProcessCommandLine());
        // One column of five rows, filled in the order the boxes are added.
        panel.setLayout(new java.awt.GridLayout(5, 1));
        panel.add(threadDumpBox);
        panel.add(systemPropertiesBox);
        panel.add(memoryUsageBox);
        panel.add(processCommandLineBox);
        panel.add(forceGcBox);
        panel.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));
        return panel;
    }

    public final void save() {
        // Starts from an empty option string, then sets each of the six flags explicitly from its
        // checkbox, so nothing stored earlier carries over.
        ThreadDumpOptions options = new ThreadDumpOptions("");
        options.setThreadDump(threadDumpBox.isSelected());
        options.setSystemProperties(systemPropertiesBox.isSelected());
        options.setMemoryUsage(memoryUsageBox.isSelected());
        options.setKeepRemoteThread(keepRemoteThreadBox.isSelected());
        options.setForceGc(forceGcBox.isSelected());
        options.setProcessCommandLine(processCommandLineBox.isSelected());
        Settings config = Settings.getInstance();
        config.setProperty("com.torrono.stacktrace.options", options.toOptionString());
    }

    /**
     * Checkboxes cannot hold an invalid value, so there is nothing to check.
     */
    public final boolean isInputValid() {
        return true;
    }
}
