/*
 * Finds the next match after the current selection, optionally wrapping to the document start, and
 * applies it to the text component.
 */
package org.torrono;

import javax.swing.text.Document;
import javax.swing.text.JTextComponent;
import javax.swing.text.Segment;

final class ForwardMatcher extends AbstractTextMatcher {

    protected ForwardMatcher(final MatchSource source, final boolean wrapAround) {
        super(source, wrapAround);
    }

    public final boolean accepts(final JTextComponent txt) {
        Document doc = txt.getDocument();
        int offset = Math.max(0, txt.getSelectionEnd());
        // With a document of length 100 and selection end 40, this first segment covers offsets 40
        // to 99.
        Segment s = getSegment(doc, offset, doc.getLength() - offset);
        MatchRange result = matchSource.search(s.array, s.offset, s.count);
        // MatchRange.DEFAULT means no match. The wrapped search covers offsets 0 to 39, which
        // includes the current selection.
        if (wrapAround && (result == MatchRange.DEFAULT)) {
            int oldOffset = offset;
            offset = 0;
            s = getSegment(doc, offset, oldOffset);
            result = matchSource.search(s.array, s.offset, s.count);
        }
        if (result != MatchRange.DEFAULT) {
            applyMatch(txt, offset, s, result);
            return true;
        }
        // With no new match, the call still succeeds when the current selection alone matches, and
        // the selection is left in place.
        String strVal = txt.getSelectedText();
        if ((strVal != null) && 
            (matchSource.search(strVal.toCharArray(), 0, strVal.length()) != MatchRange.DEFAULT)) {
            return true;
        }
        return false;
    }
}
