/*
 * Pins three RegexGroups string helpers: literal replacement, shell-like tokenizing and XML
 * escaping.
 */
package org.torrono;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class RegexGroupsTest {

    @Test
    public void replaceAllIsLiteralAndDoesNotOverlap() {
        assertEquals("a+b+c", RegexGroups.replaceAll("a-b-c", "-", "+"));
        // Matches are taken left to right without overlap, so "aaa" gives "ba". A regex-looking
        // pattern is taken literally, a null replacement deletes, and an empty pattern changes
        // nothing.
        assertEquals("ba", RegexGroups.replaceAll("aaa", "aa", "b"));
        assertEquals("a.c", RegexGroups.replaceAll("a.c", ".*", "x"));
        assertEquals("ac", RegexGroups.replaceAll("abc", "b", null));
        assertEquals("abc", RegexGroups.replaceAll("abc", "", "x"));
    }

    @Test
    public void tokenizeHonoursQuotesAndEscapes() {
        // Whitespace splits tokens except inside double quotes or after a backslash.
        assertArrayEquals(new String[] { "-J-mx1024m", "a b", "c'd", "e f" },
            RegexGroups.tokenize("  -J-mx1024m \"a b\" \"c'd\" e\\ f "));
        assertArrayEquals(new String[0], RegexGroups.tokenize(""));
    }

    @Test
    public void escapeXmlEscapesTheAmpersandOnce() {
        assertEquals("&lt;a href=&quot;x&quot;&gt;&amp;&apos;&lt;/a&gt;", RegexGroups.escapeXml("<a href=\"x\">&'</a>"));
    }
}
