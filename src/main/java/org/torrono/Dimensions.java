package org.torrono;

public interface Dimensions {
    /**
     * The shared default instance is a NoMatch.
     */
    static final Dimensions DEFAULT = new NoMatch();

    public abstract int getWidth();

    public abstract int getHeight();
}
