/*
 * Base for Matcher implementations that search Swing document text. It keeps the MatchSource,
 * whose pattern text getValue returns, and a wrap-around flag for subclasses. It copies document
 * ranges into Segments and turns a match found in a segment into a selection in a text component.
 */
package org.torrono;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;
import javax.swing.text.Segment;

abstract class AbstractTextMatcher implements Matcher {
    
    protected final MatchSource matchSource;
    protected final boolean wrapAround;
    
    protected AbstractTextMatcher(MatchSource source, boolean wrapAround) {
        this.matchSource = source;
        this.wrapAround = wrapAround;
    }

    /**
     * Copies length characters starting at startOffset into a new Segment. When the range lies
     * outside the document, the segment gets an empty array, so callers see no text instead of an
     * exception.
     */
    protected static Segment getSegment(Document document, int startOffset, int length) {
        Segment seg = new Segment();
        
        try {
            document.getText(startOffset, length, seg);
        } catch (BadLocationException e) {
            seg.array = new char[0];
        }
        
        return seg;
    }

    public final String getValue() {
        return matchSource.getPatternText();
    }

    /**
     * The range's offset is the match start inside the segment and its length the match length.
     * Caret 100, offset 15 and segment offset 5 select from 110 to 110 + length.
     */
    protected static void applyMatch(JTextComponent texts, int caretPosition, Segment segment, MatchRange range) {
        int index = caretPosition + (range.getOffset() - segment.offset);
        texts.requestFocus();
        texts.setSelectionStart(index);
        texts.setSelectionEnd(index + range.getLength());
    }
}
