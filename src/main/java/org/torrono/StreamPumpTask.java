/*
 * Runnable that copies lines from a reader into a shared StringBuffer, adding the session newline
 * after each one. It notifies one waiter on the session lock after every line, and once more when
 * the stream ends or fails. Read errors are passed to the owning session's handleError.
 */
package org.torrono;

import java.io.BufferedReader;
import java.io.IOException;

final class StreamPumpTask implements Runnable {
  private final BufferedReader reader;
  private final StringBuffer buffer;
  private final TraceSession owner;

  StreamPumpTask(TraceSession owner, BufferedReader reader, StringBuffer buffer) {
    this.owner = owner;
    this.reader = reader;
    this.buffer = buffer;
  }

  public final void run() {
    try {
      String line;
      // readLine strips line terminators, which is why TraceSession.NEWLINE is appended again.
      while ((line = reader.readLine()) != null) {
        // notify must be called while holding the lock's monitor, or it throws
        // IllegalMonitorStateException.
        synchronized (TraceSession.getLock(owner)) {
          buffer.append(line).append(TraceSession.NEWLINE);
          TraceSession.getLock(owner).notify();
        }
      }
    } catch (IOException ioe) {
      owner.handleError(ioe);
    } finally {
      // wake up a waiting reader
      synchronized (TraceSession.getLock(owner)) {
        TraceSession.getLock(owner).notify();
      }
    }
  }
}
