package org.torrono;

/**
 * Holds the program's hidden strings; each one is handed on as it is given.
 */
public final class Messages {

    public static final String INVALID_CLASS_NAME = get("");

    private Messages() {
    }

    /**
     * Returns its argument itself; null stays null.
     */
    public static String get(String s) {
        return s;
    }
}
