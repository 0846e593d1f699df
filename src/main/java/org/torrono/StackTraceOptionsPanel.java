/*
 * Settings tab for the thread dump options. getComponent parses the stored option string and sets
 * the checkbox fields from it, and save builds a new option string from those same fields and
 * stores it. Because save reads the checkboxes, getComponent has to run first, or only the initial
 * unselected states are written.
 */
package org.torrono;

import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

import org.torrono.gui.ComponentTab;

/**
 * Options panel for the thread dump settings.
 */
public final class StackTraceOptionsPanel implements ComponentTab {

  private JCheckBox threadDump = new JCheckBox("Thread dump");

  private JCheckBox systemProperties = new JCheckBox("System properties");

  private JCheckBox memoryUsage = new JCheckBox("Memory usage");

  private JCheckBox keepRemoteThread = new JCheckBox("Keep remote thread running");

  private JCheckBox forceGc = new JCheckBox("Force GC");

  private JCheckBox processCommandLine = new JCheckBox("Process command line");

  public final String getTitle() {
    return "Thread dump";
  }

  public final Object getComponent() {
    // A missing setting parses as an empty option string.
    String optionString = Settings.getInstance().getPropertyOrDefault("com.torrono.stacktrace.options", "");

    ThreadDumpOptions options = new ThreadDumpOptions(optionString);

    JPanel panel = new JPanel();
    threadDump.setSelected(options.isThreadDump());
    systemProperties.setSelected(options.isSystemProperties());
    memoryUsage.setSelected(options.isMemoryUsage());
    keepRemoteThread.setSelected(options.isKeepRemoteThread());
    forceGc.setSelected(options.isForceGc());
    processCommandLine.setSelected(options.isProcessCommandLine());

    // Five rows in one column; the order of the add calls sets the display order.
    panel.setLayout(new GridLayout(5, 1));
    panel.add(threadDump);
    panel.add(systemProperties);
    panel.add(memoryUsage);
    panel.add(processCommandLine);
    panel.add(forceGc);

    panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

    return panel;
  }

  /**
   * Stores the option string in memory only; Settings.save writes it to disk.
   */
  public final void save() {
    // Starts from an empty option string instead of the stored one, then sets each option from its
    // checkbox.
    ThreadDumpOptions options = new ThreadDumpOptions("");
    options.setThreadDump(threadDump.isSelected());
    options.setSystemProperties(systemProperties.isSelected());
    options.setMemoryUsage(memoryUsage.isSelected());
    options.setKeepRemoteThread(keepRemoteThread.isSelected());
    options.setForceGc(forceGc.isSelected());
    options.setProcessCommandLine(processCommandLine.isSelected());

    Settings.getInstance().setProperty("com.torrono.stacktrace.options", options.toOptionString());
  }

  /**
   * Checkboxes cannot hold invalid input, so this is always true.
   */
  public final boolean isInputValid() {
    return true;
  }
}
