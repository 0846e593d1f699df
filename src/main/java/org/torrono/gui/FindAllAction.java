/*
 * Highlights every match of the dialog's pattern across the whole text component at once. It reads
 * the document into a Segment and builds the same regex or plain matcher as a single find. It then
 * walks the segment, painting each match yellow. Finally it stores the count and acceptance on the
 * dialog, along with a forward, non-wrapping searcher for later finds.
 */
package org.torrono.gui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JOptionPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;
import javax.swing.text.Segment;

import org.torrono.MatchRange;
import org.torrono.MatchSource;
import org.torrono.PatternError;
import org.torrono.RegexSearchPattern;
import org.torrono.StreamUtils;
import org.torrono.StringSearcher;

final class FindAllAction extends AbstractAction {
    private final FindDialog finder;

    FindAllAction(FindDialog finder) {
        this.finder = finder;
        putValue(Action.NAME, "Find All");
        putValue(Action.SHORT_DESCRIPTION, "Find text");
        putValue(Action.LONG_DESCRIPTION, "Find text");
    }

    public final void actionPerformed(ActionEvent event) {
        if (FindDialog.getPatternField(finder).isPopupVisible()) {
            FindDialog.getPatternField(finder).setPopupVisible(false);
            return;
        }

        Document doc = FindDialog.getTextComponent(finder).getDocument();
        Segment segment = new Segment();
        try {
            // Reads the whole document, from 0 to its length, into the segment; the text then lies
            // in segment.array starting at segment.offset and running for segment.count
            // characters.
            doc.getText(0, doc.getLength(), segment);
        } catch (BadLocationException ex) {
        }

        String pattern = ((JTextComponent) FindDialog.getPatternField(finder).getEditor().getEditorComponent()).getText();

        // A bad regex shows its message and returns before any highlight, count or history
        // changes, leaving the dialog open.
        MatchSource match;
        if (FindDialog.getRegexBox(finder).isSelected()) {
            try {
                match = new RegexSearchPattern(pattern, FindDialog.getIgnoreCaseBox(finder).isSelected());
            } catch (PatternError ex) {
                JOptionPane.showMessageDialog(finder, ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
                return;
            }
        } else {
            match = new StringSearcher(pattern, FindDialog.getWholeWordsBox(finder).isSelected(), FindDialog.getIgnoreCaseBox(finder).isSelected());
        }

        MatchRange dims;
        int count = 0;
        // Search results come back as start in width and length in height; the next search resumes
        // at start plus length, or one past start for an empty match. DEFAULT marks the end.
        for (int next = segment.offset; (dims = match.search(segment.array, next, (segment.offset + segment.count) - next)) != MatchRange.DEFAULT; next = dims.getOffset() + Math.max(1, dims.getLength())) {
            // Match offsets are positions in segment.array, so subtracting segment.offset turns
            // them into document positions. Example: with segment offset 10, a match at array
            // index 15 with length 3 highlights the document range 5 to 8.
            int start = dims.getOffset() - segment.offset;
            try {
                // The count rises before addHighlight runs, so a match whose highlight fails is
                // still counted.
                count++;
                // Each hit gets its own painter instance, and highlights already on the component
                // are not cleared here, so they add up across runs.
                FindDialog.getTextComponent(finder).getHighlighter().addHighlight(start, start + dims.getLength(), new YellowHighlightPainter(this));
            } catch (BadLocationException ex) {
            }
        }
        FindDialog.setCount(finder, count);
        FindDialog.setAccepted(finder, count > 0);
        // The stored searcher always runs forward without wrapping, whatever the dialog's
        // direction and wrap boxes say.
        FindDialog.setResult(finder, StringSearcher.create(match, new StreamUtils(true, false)));
        // History is recorded whenever a searcher was created, even if the count is zero.
        if (FindDialog.getResultFrom(finder) != null)
            FindDialog.recordHistory(finder, pattern, FindDialog.getSearchHistory());
        finder.saveOptions();
        FindDialog.hide(finder);
    }
}
