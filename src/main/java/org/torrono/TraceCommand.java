package org.torrono;

/**
 * One step of a gdb capture, run against a TraceSession.
 */
public interface TraceCommand {
    /**
     * Runs its gdb commands through the session; it may signal a parse failure with
     * StackTraceException.
     */
    void accept(final TraceSession context) throws StackTraceException;
}
