package org.torrono;

/**
 * Span used when there is no match.
 */
final class NoMatch implements MatchRange {

  public final int getOffset() {
    return -1;
  }

  public final int getLength() {
    return -1;
  }
}
