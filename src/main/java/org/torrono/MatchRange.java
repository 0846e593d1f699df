/*
 * Offset and length of a match; callers test results against DEFAULT by identity.
 */
package org.torrono;

public interface MatchRange {
    static final MatchRange DEFAULT = new NoMatch();

    public abstract int getOffset();

    public abstract int getLength();
}
