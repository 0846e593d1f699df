package org.torrono;

/**
 * Holds the hidden strings of the Windows process code; each one is handed on as it is given.
 */
final class Strings {

    static final String EMPTY = "";

    private Strings() {
    }

    /**
     * Returns the argument unchanged; null in gives null out.
     */
    static String decode(String s) {
        return s;
    }
}
