/*
 * Exercises plain, whole-word and regex search over a window of a char array, forward and backward
 * stepping through a JTextArea selection, and building similar-search URLs from thread dump text.
 * A search that finds nothing returns the shared MatchRange.DEFAULT instance, which is why
 * assertSame is used for misses.
 */
package org.torrono;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.net.URL;

import javax.swing.JTextArea;

import org.junit.Before;
import org.junit.Test;

/**
 * The rules the find and find-similar jobs rest on: StringSearcher, RegexSearchPattern,
 * backward search (ReverseMatcher) and SimilarSearch.
 */
public class SearchRulesTest {

    @Before
    public void defaultSimilarSettings() {
        // Settings.getInstance is shared across tests, so values left by another test would change
        // the engines, ignore list, size and separator used by the similar-search tests below.
        Settings.getInstance().removeProperty("com.torrono.stacktrace.find.similar.search.engines");
        Settings.getInstance().removeProperty("com.torrono.stacktrace.find.similar.query.ignore");
        Settings.getInstance().removeProperty("com.torrono.stacktrace.find.similar.query.size");
        Settings.getInstance().removeProperty("com.torrono.stacktrace.find.similar.query.separator");
    }

    @Test
    public void caseRuleAndMiss() {
        char[] text = "Acme acme".toCharArray();
        // Going by the results, a third argument of false is case-sensitive, so "Acme" is skipped
        // and the match is at 5; true matches "Acme" at 0.
        assertEquals(5, new StringSearcher("acme", false, false).search(text, 0, text.length).getOffset());
        assertEquals(0, new StringSearcher("acme", false, true).search(text, 0, text.length).getOffset());
        assertSame(MatchRange.DEFAULT, new StringSearcher("zzz", false, true).search(text, 0, text.length));
    }

    @Test
    public void wholeWordsSkipWordPartsInBothCaseModes() {
        char[] text = "foobar bars Bar".toCharArray();
        // Whole-word mode rejects "bar" inside "foobar" and at the start of "bars", so the match
        // is at 12. A match that fills the whole text, with no neighbours at all, still counts.
        assertEquals(12, new StringSearcher("bar", true, true).search(text, 0, text.length).getOffset());
        text = "foobar bars bar".toCharArray();
        assertEquals(12, new StringSearcher("bar", true, false).search(text, 0, text.length).getOffset());
        text = "bar".toCharArray();
        assertEquals(0, new StringSearcher("bar", true, true).search(text, 0, 3).getOffset());
        assertEquals(0, new StringSearcher("bar", true, false).search(text, 0, 3).getOffset());
    }

    // Find Next past the last whole-word match re-searches the selection from index 0.
    @Test
    public void wholeWordFindNextPastTheLastMatchKeepsTheSelection() {
        // The case runs once ignoring case and once not, with "bar" at 4..7 as the last match;
        // accepts must report true and leave 4..7 selected.
        for (int i = 0; i < 2; i++) {
            JTextArea area = new JTextArea("foo bar");
            area.select(4, 7);
            assertTrue(StringSearcher.create(new StringSearcher("bar", true, i == 0), new StreamUtils(true, false)).accepts(area));
            assertEquals(4, area.getSelectionStart());
            assertEquals(7, area.getSelectionEnd());
        }
    }

    @Test
    public void regexIsMultilineHonoursCaseAndTheWindowEnd() throws Exception {
        // "^" matches after the newline at offset 2, so the pattern works line by line; the second
        // argument true ignores case.
        assertEquals(2, new RegexSearchPattern("^b", false).search("a\nb".toCharArray(), 0, 3).getOffset());
        assertEquals(2, new RegexSearchPattern("ACME", true).search("x acme".toCharArray(), 0, 6).getOffset());
        assertSame(MatchRange.DEFAULT, new RegexSearchPattern("ACME", false).search("x acme".toCharArray(), 0, 6));
        // The last two arguments act as start and length: (0, 1) covers only "a", so no match; (2,
        // 2) covers " b" and reports the absolute offset 3.
        assertSame(MatchRange.DEFAULT, new RegexSearchPattern("b", false).search("ab b".toCharArray(), 0, 1));
        assertEquals(3, new RegexSearchPattern("b", false).search("ab b".toCharArray(), 2, 2).getOffset());
    }

    @Test
    public void backwardTakesTheLastMatchBeforeTheSelectionAndWrapsToTheEnd() {
        JTextArea area = new JTextArea("acme one acme two acme");
        area.select(18, 22);
        // StreamUtils(false, false) steps backward: from the last "acme" at 18..22 each call
        // selects the previous match, first 9, then 0.
        Matcher back = StringSearcher.create(new StringSearcher("acme", false, true), new StreamUtils(false, false));
        assertTrue(back.accepts(area));
        assertEquals(9, area.getSelectionStart());
        assertTrue(back.accepts(area));
        assertEquals(0, area.getSelectionStart());
        // Nothing before: the selection is kept, and it still matches.
        assertTrue(back.accepts(area));
        assertEquals(0, area.getSelectionStart());
        // StreamUtils(false, true) goes on from the end after the first match, selecting 18..22.
        assertTrue(StringSearcher.create(new StringSearcher("acme", false, true), new StreamUtils(false, true)).accepts(area));
        assertEquals(18, area.getSelectionStart());
        assertEquals(22, area.getSelectionEnd());
    }

    @Test(timeout = 5000)
    public void backwardStepsOverEmptyRegexMatches() throws Exception {
        JTextArea area = new JTextArea("ab\ncd");
        area.setCaretPosition(5);
        // The empty "^" matches sit at 0 and 3. From caret 5 the backward step must land on 3, and
        // the timeout turns an endless loop on a zero-length match into a failure.
        assertTrue(StringSearcher.create(new RegexSearchPattern("^", false), new StreamUtils(false, false)).accepts(area));
        assertEquals(3, area.getCaretPosition());
    }

    @Test
    public void similarQueryTakesTheLongestGroupFirstAndDropsShortSkippedAndAccessorTerms() {
        // The second block has three frames against one, and its terms come first in the query.
        // Each frame gives package parts, class and method. "io" and "db" are gone, access$000
        // leaves only "acme Handler", and the Native Method frame still counts. "run" is missing
        // while "get", of the same length, stays.
        URL[] urls = SimilarSearch.getSimilarUrls("\"a\" prio=5\n"
                + "  at acme.server.Loop.run(Loop.java:20)\n"
                + "\n"
                + "\"b\" prio=5\n"
                + "  at acme.io.Handler.process(Handler.java:10)\n"
                + "  at acme.io.Handler.access$000(Handler.java:3)\n"
                + "  at acme.db.Pool.get(Native Method)\n");
        assertEquals(1, urls.length);
        assertEquals("http://www.torrono.com/raw/similar?q=acme+Handler+process+acme+Handler+acme+Pool+get+acme+server+Loop",
                urls[0].toString());
    }

    @Test
    public void similarWithEveryTermSkippedGivesAnEmptyQueryAndWithoutFramesNoUrl() {
        // A frame whose terms are all skipped still gives one URL with an empty query; text with
        // no frame lines gives no URL.
        URL[] urls = SimilarSearch.getSimilarUrls("  at java.lang.Thread.run(Thread.java:1)\n");
        assertEquals(1, urls.length);
        assertEquals("http://www.torrono.com/raw/similar?q=", urls[0].toString());
        assertEquals(0, SimilarSearch.getSimilarUrls("no frames here\n").length);
    }
}
