/*
 * Produces the Linux report text for one pid: optionally the process command line, then a stack
 * trace captured through ComboBoxAutoComplete.captureStackTrace, unless only the command-line bit
 * is set or the pid is this JVM's own. A volatile cancel flag is reset before each capture, set by
 * cancel and exposed through the static isCancelled; the capture gets an ActiveStateAdapter
 * wrapping this object.
 */
package org.torrono;

import org.torrono.gui.ComboBoxAutoComplete;
import org.torrono.nativeapi.linux.LinuxHelper;

/**
 * Process dump for Linux.
 */
public class ProcessDump extends FlaggedCommand {

  /** <code>true</code> if the operation has been cancelled. */
  private volatile boolean cancelled;

  protected String renderCommands(final long pid) {
    // A pid of -1 yields an empty report.
    if (pid == -1L) {
      return "";
    }

    StringBuffer buf = new StringBuffer();

    if (hasFlag(256)) {
      buf.append(ProcessQueryRunner.getCommandLine(pid)).append("\n\n");
    }

    // True only when bit 256 is the sole bit set; flags 257, for example, still go on to capture a
    // stack trace.
    if (flags == 256) {
      // only loaded libraries were requested
      return buf.toString();
    }

    // The refusal message is returned together with any command line already appended.
    if (pid == LinuxHelper.getpid()) {
      buf.append("This operation cannot be used against the current proccess.");
      return buf.toString();
    }
    else {
      // Reset before each capture so an earlier cancel does not stop this run.
      cancelled = false;
      ComboBoxAutoComplete.captureStackTrace(pid, flags, hasFlag(512), new ActiveStateAdapter(this), buf);
      return buf.toString();
    }
  }

  public final void cancel(long pid) {
    this.cancelled = true;
  }

  public final long getProcessId(Process process) {
    // A null process means the current JVM's own pid.
    return process == null ? LinuxHelper.getpid() : LinuxHelper.getpid(process);
  }

  /**
   * Accessor for the cancel state.
   */
  static boolean isCancelled(ProcessDump processDump) {
    return processDump.cancelled;
  }
}
