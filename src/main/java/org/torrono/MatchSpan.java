/*
 * Adapts an ORO MatchResult to MatchRange, reporting the start offset and length of the whole
 * match; both constructor arguments are checked for null.
 */
package org.torrono;

import org.apache.oro.text.regex.MatchResult;

/**
 * Match result span.
 */
final class MatchSpan implements MatchRange {

  private MatchResult match;
  private int position;

  MatchSpan(MatchResult match, char[] buf) {
    ThreadDumpOptions.failIfNull(match, "Argument match cannot be null.");
    ThreadDumpOptions.failIfNull(buf, "Argument text cannot be null.");

    this.match = match;
    position = 0;
  }

  /**
   * Start offset of the match.
   */
  public final int getOffset() {
    // Group 0 is the entire match, so this is where the full match begins in the input.
    return match.beginOffset(0);
  }

  public final int getLength() {
    return match.length();
  }
}
