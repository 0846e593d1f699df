/*
 * Builds process queries for Mac OS. It picks a ProcessStackDump when GdbProbe reports gdb
 * available and a StackTraceCapture otherwise, turns each option letter of a flag string into one
 * bit on that command, and attaches the chosen processes. Process listing goes to
 * ProcessQueryRunner, passing the current pid unless includeSelf is set, in which case -1 is
 * passed.
 */
package org.torrono;

import org.torrono.nativeapi.macos.MacosHelper;

/**
 * Creates process queries on Mac OS.
 */
public final class MacosDumpFactory implements ProcessQueryFactory {

  public final ProcessQuery createQuery(String flags) {
    return createQuery(flags, new ProcessEntry[0]);
  }

  public final ProcessEntry[] listProcesses(boolean jvmsOnly, boolean includeSelf, boolean useJps) {
    long pid = includeSelf ? -1L : MacosHelper.getpid();
    return ProcessQueryRunner.listProcesses(jvmsOnly, pid, useJps);
  }

  public final ProcessQuery createQuery(String flags, ProcessEntry[] processes) {
    // Null or empty flags become "", so every indexOf check below is false and all bits are
    // cleared.
    if (flags == null || flags.length() == 0) {
      flags = "";
    }

    FlaggedCommand dump;
    if (GdbProbe.isGdbAvailable()) {
      dump = new ProcessStackDump();
    }
    else {
      dump = new StackTraceCapture();
    }

    // each flag character enables one option bit
    dump.setFlag(1, flags.indexOf('t') != -1);
    // Example: flags "tm" sets bits 1 and 2 and clears all others; the order of letters does not
    // matter and a repeated letter acts like one.
    dump.setFlag(16, flags.indexOf('b') != -1);
    dump.setFlag(4, flags.indexOf('s') != -1);
    dump.setFlag(2, flags.indexOf('m') != -1);
    dump.setFlag(8, flags.indexOf('c') != -1);
    dump.setFlag(32, flags.indexOf('r') != -1);
    dump.setFlag(64, flags.indexOf('f') != -1);
    dump.setFlag(128, flags.indexOf('j') != -1);
    dump.setFlag(256, flags.indexOf('l') != -1);      
    dump.setFlag(512, flags.indexOf('d') != -1);      

    dump.setItems(processes);

    return dump;
  }
}
