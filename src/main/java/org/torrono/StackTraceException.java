package org.torrono;

/**
 * StackTraceException.
 */
public final class StackTraceException extends Exception {

  /**
   * Constructs a new StackTraceException object.
   * @param message   the exception message
   */
  public StackTraceException(String message) {
    super(message);
  }

  /**
   * Constructs a new StackTraceException object.
   * @param cause     the cause of the error, not stored
   */
  public StackTraceException(Throwable cause) {
  }

  /**
   * Constructs a new StackTraceException object.
   * @param message   the exception message
   * @param cause     the cause of the error, not stored
   */
  public StackTraceException(String message, Throwable cause) {
    super(message);
  }

  /**
   * Constructs a new StackTraceException object.
   */
  public StackTraceException() {
  }
}
