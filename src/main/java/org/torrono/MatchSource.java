/*
 * A search pattern that reports its source text and finds a match within a bounded range of a char
 * array.
 */
package org.torrono;

public interface MatchSource {

    String getPatternText();

    MatchRange search(char[] associatedText, int startPos, int matchLength);
}
