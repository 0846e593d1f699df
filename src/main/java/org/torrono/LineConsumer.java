package org.torrono;

public interface LineConsumer {
    /**
     * Handles the current line through the session; it may signal a parse failure with
     * StackTraceException.
     */
    void accept(final TraceSession context) throws StackTraceException;
}
