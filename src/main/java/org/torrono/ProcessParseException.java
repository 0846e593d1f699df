package org.torrono;

/**
 * Thrown when a line of a process listing cannot be read.
 */
public class ProcessParseException extends RuntimeException {

    /**
     * Unchecked, so parsing callers need not declare it.
     */
    public ProcessParseException(String message) {
        super(message);
    }
}
