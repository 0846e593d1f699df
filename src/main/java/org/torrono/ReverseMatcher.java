package org.torrono;

import javax.swing.text.Document;
import javax.swing.text.JTextComponent;
import javax.swing.text.Segment;

/**
 * Backward search: selects the last match before the selection; with wrap around, the last match
 * from the selection to the end of the text.
 */
final class ReverseMatcher extends AbstractTextMatcher {

    protected ReverseMatcher(final MatchSource source, final boolean wrapAround) {
        super(source, wrapAround);
    }

    public final boolean accepts(final JTextComponent txt) {
        Document doc = txt.getDocument();
        int offset = 0;
        // Searching stops at the selection start, so the selected match is not found again.
        int end = Math.max(0, txt.getSelectionStart());
        Segment s = getSegment(doc, offset, end);
        MatchRange result = lastMatch(s);
        if (wrapAround && (result == MatchRange.DEFAULT)) {
            offset = end;
            // The wrapped pass covers the selection start to the document end, so a match inside
            // the selection can be chosen.
            s = getSegment(doc, offset, doc.getLength() - offset);
            result = lastMatch(s);
        }
        if (result != MatchRange.DEFAULT) {
            applyMatch(txt, offset, s, result);
            return true;
        }
        String strVal = txt.getSelectedText();
        // With no other match, a selection that itself matches still counts as found.
        if ((strVal != null) && 
            (matchSource.search(strVal.toCharArray(), 0, strVal.length()) != MatchRange.DEFAULT)) {
            return true;
        }
        return false;
    }

    // Steps forward through the segment as Find All does and keeps the last match.
    private MatchRange lastMatch(final Segment s) {
        MatchRange last = MatchRange.DEFAULT;
        MatchRange dims;
        // Advancing at least one character keeps an empty match from looping forever.
        for (int next = s.offset; (dims = matchSource.search(s.array, next, (s.offset + s.count) - next)) != MatchRange.DEFAULT; next = dims.getOffset() + Math.max(1, dims.getLength())) {
            last = dims;
        }
        return last;
    }
}
