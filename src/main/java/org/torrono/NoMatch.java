package org.torrono;

/**
 * Span used when there is no match.
 */
final class NoMatch implements Dimensions {

  public final int getWidth() {
    return -1;
  }

  public final int getHeight() {
    return -1;
  }
}
