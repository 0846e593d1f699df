/*
 * Wraps another process query: each thread dump is fetched from the delegate and, when logging is
 * on, also shown in a console window for that pid before being returned; listing, pid lookup and
 * cancel pass straight through. Two static helpers read a whole file into a string and write a
 * string to a file, each closing its stream in a finally block.
 */
package org.torrono;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.swing.JFrame;

/**
 * Process query that logs each dump to the console.
 */
public class DumpWrapper implements ProcessQuery {

  private ProcessQuery delegate;
  private JFrame frame;
  private boolean logEnabled;

  public DumpWrapper(ProcessQuery delegate, JFrame frame, boolean logging) {
    this.delegate = delegate;
    this.frame = frame;
    logEnabled = logging;
  }

  /**
   * The delegate's dump is returned unchanged whether or not it is logged.
   */
  public final String dumpThread(long pid) {
    String dump = delegate.dumpThread(pid);
    if (logEnabled) {
      // log dump in the log console
      ConsoleLauncher.launchConsoleForOutput(frame, null, pid, dump);
    }
    return dump;
  }

  public final ProcessEntry[] getTargetProcesses() {
    return delegate.getTargetProcesses();
  }

  public final long getProcessId(Process process) {
    return delegate.getProcessId(process);
  }

  public final void cancel(long pid) {
    delegate.cancel(pid);
  }

  public DumpWrapper() {
  }

  public static String readFile(File file) throws IOException {
    FileInputStream fis = null;
    try {
      fis = new FileInputStream(file);
      return StreamUtils.readString(fis);
    } finally {
      // fis stays null if opening the file throws, and that null is what reaches the close helper.
      IoUtils.closeQuietly(fis);
    }
  }

  public static void writeFile(File file, String text) throws IOException {
    FileOutputStream fos = null;
    try {
      fos = new FileOutputStream(file);
      // String.getBytes() encodes with the platform default charset.
      ByteArrayInputStream bais = new ByteArrayInputStream(text.getBytes());
      StreamUtils.copyStream(bais, fos);
    } finally {
      IoUtils.closeQuietly(fos);
    }
  }
}
