/*
 * Turns a stack dump into search URLs. A regex finds frame lines, consecutive frames are grouped
 * into stacks, and the frames of up to the eight longest stacks yield package segments, class and
 * method names as search terms. Terms that are short or on a configurable skip list are dropped,
 * the list is randomly thinned to a configured size, joined and URL-encoded, then appended to each
 * configured engine prefix. No matching frames gives an empty URL array.
 */
package org.torrono;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeSet;

import org.apache.oro.text.perl.Perl5Util;
import org.apache.oro.text.regex.MalformedPatternException;
import org.apache.oro.text.regex.MatchResult;
import org.apache.oro.text.regex.Pattern;
import org.apache.oro.text.regex.Perl5Compiler;
import org.apache.oro.text.regex.Perl5Matcher;

public final class SimilarSearch {
    /* java package regex */
    private static final String packageRegex = MessageFormat.format("(?:{0}(?:\\.|/))*?", new String[] {"(?:\\w|\\$|_)+"});
    /* java class regex */
    private static final String classRegex   = MessageFormat.format("(?:{0})", new String[] {"(?:\\w|\\$|_)+"});
    /* java method regex */
    private static final String methodRegex  = MessageFormat.format("(?:{0})|(?:{1})", new String[] {"(?:\\w|\\$|_)+", "<(?:cl)?init>"});
    /* source file name regex */
    private static final String sourceFileRegex = MessageFormat.format("{0}\\.\\w+", new String[] {"(?:\\w|\\$|_)+"});

    /**
     * Groups: 1 package with trailing dot or slash, 2 class, 3 method, 4 source file, 5 line
     * number, 6 any other text in the parentheses. For at a.b.C.m(C.java:12) the lazy package part
     * backtracks until a class, dot, method and parenthesis fit, giving a.b., C, m, C.java and 12;
     * at a.b.C.m(Native Method) fills group 6 instead.
     */
    private static final String stackLineRegex = MessageFormat.format("at\\s*({0})({1})\\.({2})\\((?:({3}):([0-9]+)|([^\\)]+))\\)", new String[] {packageRegex, classRegex, methodRegex, sourceFileRegex});
        
    /**
     * Stays null if compilation fails, and extractQuery then returns null so no URLs are built.
     */
    private static Pattern stackLinePattern;

    private static final Perl5Matcher matcher = new Perl5Matcher();

    static {
        try {
            final Perl5Compiler compiler = new Perl5Compiler();
            stackLinePattern = compiler.compile(stackLineRegex, Perl5Compiler.DEFAULT_MASK);
        } catch (MalformedPatternException me) {
            me.printStackTrace();
        }
    }
    
    /**
     * Engine prefixes come from a setting split on | with surrounding whitespace; each gets the
     * same encoded query appended. A prefix that does not form a valid URL is printed and skipped,
     * so the array may be shorter than the prefix list.
     */
    public static URL[] getSimilarUrls(final String stackTraceText) {
        final List urls = new ArrayList();
        final String query;
        if ((query = extractQuery(stackTraceText)) != null) {
            final List engines = new ArrayList();
            final Perl5Util perl = new Perl5Util();
            perl.split(engines, "/\\s*\\|\\s*/", Settings.getInstance().getPropertyOrDefault("com.torrono.stacktrace.find.similar.search.engines", "http://www.torrono.com/raw/similar?q=").trim());
            for (final Iterator it = engines.iterator(); it.hasNext();) {
                try {
                    urls.add(new URL(((String) it.next()) + query));
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
            }
        }
        
        return (URL[]) urls.toArray(new URL[0]);
    }

    /**
     * Reads the dump line by line. A frame line starts a new group when the previous group was
     * closed, otherwise it joins the current one; a blank line or one containing 3XMTHREADINFO
     * closes the group, and any other line leaves it open. Returns null when the pattern is
     * missing or no frame matched.
     */
    private static String extractQuery(final String cdump) {
        if (stackLinePattern != null) {
            final BufferedReader reader = new BufferedReader(new StringReader(cdump));
            final List stackGroups = new ArrayList();
            try {
                String nextLine;
                RegexGroups lastFrame = null;
                while ((nextLine = reader.readLine()) != null) {
                    if (matcher.contains(nextLine, stackLinePattern)) {
                        final MatchResult result = matcher.getMatch();
                        final RegexGroups currentFrame = new RegexGroups(result);
                        if (lastFrame == null) {
                            final List stackFrames = new ArrayList();
                            stackFrames.add(currentFrame);
                            stackGroups.add(stackFrames);
                        } else {
                            /* if last line was a stack frame */
                            ((List) stackGroups.get(stackGroups.size() - 1)).add(currentFrame);
                        }
                        lastFrame = currentFrame;
                    } else if ((nextLine.trim().length() == 0 || nextLine.indexOf("3XMTHREADINFO") != -1)&& lastFrame != null) {
                        /* we get here if we find an empty line or
                           hit the next thread descriptor */
                        lastFrame = null;
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (stackGroups.size() > 0) {
                // Largest stacks first; the sort is stable, so equally long stacks keep their
                // order in the text. With stacks of 3, 9 and 5 frames the terms come from the 9,
                // then the 5, then the 3 frame stack.
                Collections.sort(stackGroups, new ListSizeComparator());
                final List stackFrames = new ArrayList();
                final int maxFrames = Math.min(8, stackGroups.size());
                for (int i = 0; i < maxFrames; ++i) {
                    stackFrames.addAll((List) stackGroups.get(i));
                }
                return buildQuery(stackFrames);
            }
        }
        return null;
    }

    /**
     * Each frame contributes its package segments split on dots and slashes, its class and its
     * method, each only if longer than two characters and not on the skip list; methods starting
     * with access$ are also dropped. Duplicates are kept at this stage.
     */
    private static String buildQuery(final List stackFrames) {
        final Set skipList = new HashSet();
        final List skipTmpList = new ArrayList();
        final Perl5Util perl = new Perl5Util();
        perl.split(skipTmpList, "/\\s*\\,\\s*/", Settings.getInstance().getPropertyOrDefault("com.torrono.stacktrace.find.similar.query.ignore", ",com,org,io,java,util,net,javax,lang,Object,wait,util,String,Thread,run").trim());
        skipList.addAll(skipTmpList);
        final List searchTerms = new ArrayList();
        for (Iterator it = stackFrames.iterator(); it.hasNext(); ) {
            final RegexGroups descriptor = (RegexGroups) it.next();
            final String packageText = descriptor.getFirst();
            final StringTokenizer tokenizer = new StringTokenizer(packageText, "./");
            /* split all package levels */
            while (tokenizer.hasMoreTokens()) {
                final String token = tokenizer.nextToken();
                // With the default skip list, at org.foo.Widget.draw(Widget.java:3) yields foo,
                // Widget and draw: org is skipped by the list.
                if (token != null && token.length() > 2 && !skipList.contains(token)) {
                    searchTerms.add(token);
                }
            }
            final String classText = descriptor.getSecond();
            if (classText != null && classText.length() > 2 && !skipList.contains(classText)) {
                searchTerms.add(classText);
            }
            final String methodText = descriptor.getThird();
            if (methodText != null && methodText.length() > 2 && !skipList.contains(methodText) && !methodText.startsWith("access$")) {
                searchTerms.add(methodText);
            }
        }
        final StringBuffer queryString = new StringBuffer();
        final Settings settings = Settings.getInstance();
        final int queryMaxSize = settings.getInt("com.torrono.stacktrace.find.similar.query.size", 25);
        final String queryForm = settings.getPropertyOrDefault("com.torrono.stacktrace.find.similar.query.separator", " ");
        // Fewer terms than the limit (default 25) are all used in order, repeats included. At or
        // above it, pickIndices gives exactly the limit of distinct positions, the TreeSet returns
        // them ascending so stack order is kept, and repeated terms are dropped, so the query can
        // be shorter than the limit. A limit of zero or below gives an empty query.
        if (searchTerms.size() < queryMaxSize) {
            for (final Iterator it = searchTerms.iterator(); it.hasNext(); ) {
                queryString.append(it.next()).append(queryForm);
            }
        } else {
            final Set indices = pickIndices(queryMaxSize, searchTerms.size());
            final Set addedTerms = new HashSet();
            for (final Iterator it = indices.iterator(); it.hasNext(); ) {
                final Object entry = searchTerms.get(((Integer) it.next()).intValue());
                if (addedTerms.add(entry)) {
                    queryString.append(entry).append(queryForm);
                }
            }
        }
        String sanitizedQuery = queryString.toString();
        // Removes the one trailing separator left by the loops; an empty separator makes this a
        // no-op.
        if (sanitizedQuery.endsWith(queryForm)) {
            sanitizedQuery = sanitizedQuery.substring(0, queryString.length() - queryForm.length());
        }
        // The single-argument encoder uses the platform default charset; spaces from the default
        // separator become +.
        return URLEncoder.encode(sanitizedQuery);
    }

    /**
     * Draws, for each i from inSize-howMany to inSize-1, a random value from 0 to i and takes i
     * itself when that value is already taken, which always yields howMany distinct indices. With
     * 2 of 5: i=3 draws 1, giving {1}; i=4 draws 1 again, so 4 is added, giving {1,4}. When
     * howMany equals inSize every index is taken.
     */
    private static Set pickIndices(final int howMany, final int inSize) {
        final Set indices = new TreeSet();
        final Random randomGen = new Random();
        for (int i = inSize - howMany; i < inSize; ++i) {
            final Integer newIdx = new Integer(randomGen.nextInt(i + 1));
            if (indices.contains(newIdx)) {
                indices.add(new Integer(i));
            } else {
                indices.add(newIdx);
            }
        }
        return indices;
    }
}
