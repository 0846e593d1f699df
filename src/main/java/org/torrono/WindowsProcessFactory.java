package org.torrono;

/**
 * Creates process queries from option flag strings.
 */
public final class WindowsProcessFactory implements ProcessQueryFactory {

  public final ProcessQuery findProcess(String flags) {
    return findProcess(flags, new LibraryInfo[0]);
  }

  public final LibraryInfo[] listProcesses(boolean psCommand, boolean listAll, boolean startup) {
    if (startup) {
      return ProcessQueryRunner.listProcesses(psCommand, -1L, startup);
    } else {
      return WindowsProcessInfo.getProcesses(listAll);
    }
  }

  public final ProcessQuery findProcess(String flags, LibraryInfo[] threads) {
    if (flags == null || flags.length() == 0) {
      flags = "";
    }

    // each flag character enables one option
    WindowsProcessInfo dump = new WindowsProcessInfo();
    dump.setThreadEnabled(flags.indexOf('t') != -1);
    dump.setMemoryEnabled(flags.indexOf('b') != -1);
    dump.setLocksEnabled(flags.indexOf('s') != -1);
    dump.setMonitorsEnabled(flags.indexOf('m') != -1);
    dump.setCpuEnabled(flags.indexOf('c') != -1);
    dump.setRunningEnabled(flags.indexOf('r') != -1);
    dump.setFrameEnabled(flags.indexOf('f') != -1);
    dump.setLoadedEnabled(flags.indexOf('l') != -1);
    dump.setJvmEnabled(flags.indexOf('j') != -1);
    dump.setDumpEnabled(flags.indexOf('d') != -1);

    dump.setItems(threads);

    return dump;
  }
}
