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

    String text = new String(buf, match.beginOffset(0), match.endOffset(0) - match.beginOffset(0));
    this.match = match;
    position = 0;
  }

  /**
   * Start offset of the match.
   */
  public final int getOffset() {
    int offset =  match.beginOffset(0);
    return offset;
  }

  public final int getLength() {
    return match.length();
  }
}
