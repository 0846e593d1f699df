package org.torrono;

/**
 * Waits for the answer to a PrintCommand: done once stdout contains the printed text.
 */
final class PrintOutputHandler extends AbstractMatcher {

    private final PrintCommand command;

    /**
     * command.text is read on every check, not copied here.
     */
    PrintOutputHandler(PrintCommand command) {
        this.command = command;
    }

    /**
     * Returns true if the specified value does not contain the text.
     * 
     * @param out a String to compare with the text.
     * @return whether this Matcher accepts something with the specified text.
     */
    public final boolean check(String out, String err) {
        // Only the first argument is checked; the second is ignored. A null out throws
        // NullPointerException.
        if(out.indexOf(command.text) != -1) {
            // Returning false ends the wait in TraceSession.execute; true keeps it waiting.
            return false;
        }
        return true;
    }
}
