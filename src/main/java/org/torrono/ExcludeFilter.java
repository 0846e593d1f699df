package org.torrono;

/**
 * A Filter that does not match on strings containing substrings.
 */
final class ExcludeFilter extends AbstractMatcher {

    private final PrintCommand text;

    ExcludeFilter(PrintCommand text) {
        this.text = text;
    }

    /**
     * Returns true if the specified value does not contain the text.
     * 
     * @param s a String to compare with the text.
     * @return whether this Matcher accepts something with the specified text.
     */
    public final boolean check(String s, String t) {
        // Only the first argument is checked; the second is ignored. A null s throws
        // NullPointerException.
        if(s.indexOf(text.text) != -1) {
            return false;
        }
        return true;
    }
}
