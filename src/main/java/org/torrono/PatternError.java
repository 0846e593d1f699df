package org.torrono;

/**
 * Checked exception that carries a message only, with no cause.
 */
public final class PatternError extends Exception {
    /**
     * Creates a new <code>PatternError</code> instance.
     * 
     * @param message  the message
     */
    public PatternError(String message) {
        super(message);
    }
}
