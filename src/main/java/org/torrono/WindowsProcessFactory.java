/*
 * Builds WindowsProcessInfo queries by turning on one feature for each option letter in a flag
 * string and attaching the selected processes. Listing goes to ProcessQueryRunner with pid -1 when
 * startup is true, and to WindowsProcessInfo.getProcesses(listAll) otherwise.
 */
package org.torrono;

/**
 * Creates process queries from option flag strings.
 */
public final class WindowsProcessFactory implements ProcessQueryFactory {

  public final ProcessQuery createQuery(String flags) {
    // Creates a query with no processes selected.
    ProcessEntry[] selection = new ProcessEntry[0];
    return createQuery(flags, selection);
  }

  public final ProcessEntry[] listProcesses(boolean psCommand, boolean listAll, boolean startup) {
    if (startup) {
      // psCommand goes as the first argument, and the third is always true on this branch.
      return ProcessQueryRunner.listProcesses(psCommand, -1L, startup);
    } else {
      return WindowsProcessInfo.getProcesses(listAll);
    }
  }

  public final ProcessQuery createQuery(String flags, ProcessEntry[] threads) {
    // Null or empty flags become "", so every option below is switched off.
    if (flags == null || flags.length() == 0) {
      flags = "";
    }

    // each flag character enables one option
    WindowsProcessInfo dump = new WindowsProcessInfo();
    // Example: "tl" turns on thread dump and command line and turns all others off; letters that
    // are not checked here are ignored.
    dump.setThreadEnabled(flags.indexOf('t') != -1);
    dump.setCtrlBreakEnabled(flags.indexOf('b') != -1);
    dump.setSystemPropertiesEnabled(flags.indexOf('s') != -1);
    dump.setMemoryUsageEnabled(flags.indexOf('m') != -1);
    dump.setConsoleEnabled(flags.indexOf('c') != -1);
    dump.setRunningEnabled(flags.indexOf('r') != -1);
    dump.setForceGcEnabled(flags.indexOf('f') != -1);
    dump.setCommandLineEnabled(flags.indexOf('l') != -1);
    dump.setScriptEnabled(flags.indexOf('j') != -1);
    dump.setDebugEnabled(flags.indexOf('d') != -1);

    dump.setItems(threads);

    return dump;
  }
}
