/*
 * Wraps an ORO Perl5 regular expression as a MatchSource. The constructor compiles the text once
 * in multiline mode, optionally case-insensitive. search runs the compiled pattern over a slice of
 * a char array and returns a MatchSpan for a hit or MatchRange.DEFAULT for none. A static helper
 * also finds a port with nothing listening on it.
 */
package org.torrono;

import java.io.IOException;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.Socket;

import org.apache.oro.text.regex.MalformedPatternException;
import org.apache.oro.text.regex.MatchResult;
import org.apache.oro.text.regex.Pattern;
import org.apache.oro.text.regex.PatternCompiler;
import org.apache.oro.text.regex.PatternMatcherInput;
import org.apache.oro.text.regex.Perl5Compiler;
import org.apache.oro.text.regex.Perl5Matcher;

public class RegexSearchPattern implements MatchSource {
    
    private String             patternText;
    private Perl5Matcher       matcher;    
    private Pattern            compiledPattern = null;    
    private PatternCompiler    compiler;    
    /**
     * Holds the most recent successful match; a failed search leaves it unchanged.
     */
    private MatchResult        lastMatch = null;

    public RegexSearchPattern(final String patternText, final boolean ignoreCase) throws PatternError {
        this.patternText = patternText;
        compiler = new Perl5Compiler();
        matcher = new Perl5Matcher();
        matcher.setMultiline(true);
                
        try {
            // The matcher is also set multiline.
            int flags = ((ignoreCase ? Perl5Compiler.CASE_INSENSITIVE_MASK : 0) | Perl5Compiler.MULTILINE_MASK);
            compiledPattern = compiler.compile(this.patternText, flags);
        } 
        catch (MalformedPatternException e) {
            // A malformed pattern surfaces as PatternError with a fixed message, dropping the
            // compiler's detail.
            throw new PatternError("Problem with the search pattern");
        }
    }
    
    public final String getPatternText() {
        return patternText;
    }    
    
    public final MatchRange search(final char[] text, final int startSearchPos, final int matchLength) {
        int offset = startSearchPos;
        int length = matchLength;
        
        // The input covers text from 0 up to offset plus length, and matching starts at offset, so
        // text before offset stays visible as context. For example, start 10 and length 5 give an
        // input of chars 0 to 14, searched from 10.
        PatternMatcherInput input = new PatternMatcherInput(text, 0, offset + length);        
        input.setCurrentOffset(offset);
          
        if (matcher.contains(input, compiledPattern)) {
            lastMatch = matcher.getMatch();
            return new MatchSpan(lastMatch, text);
        }
        
        return MatchRange.DEFAULT;
    }

    public RegexSearchPattern() { /* empty block */ }

    /**
     * Tries ports from start to end inclusive and returns the first one whose connection is
     * refused, or -1 if there is none, including when start is greater than end.
     */
    public static int findFreePort(final String host, final int start, final int end) {
        int freePort = -1;
        for (int i = start; freePort == -1 && i <= end; i++) {
            Socket s = null;
            try {
                s = new Socket(InetAddress.getByName(host), i);
            }
            catch (ConnectException e) {
                freePort = i;
            }
            catch (IOException e2) { /* empty block */ }
            finally {
                IoUtils.closeQuietly(s);
            }
        }
        return freePort;
    }
}
