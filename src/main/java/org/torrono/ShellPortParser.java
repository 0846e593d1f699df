package org.torrono;

import org.apache.oro.text.regex.MalformedPatternException;
import org.apache.oro.text.regex.MatchResult;
import org.apache.oro.text.regex.Pattern;
import org.apache.oro.text.regex.Perl5Compiler;
import org.apache.oro.text.regex.Perl5Matcher;

/**
 * Parses the shell port number out of shell output.
 */
public final class ShellPortParser {
	
	/**
	 * Parses out the port number from the given shell output text, or -1 if none is found.
	 */
	public static int parsePort(String shellOutput) {
		// Returns -1 when neither message matches, and also when the digits overflow an int.
		Pattern pattern;
        int port = -1;
        try {
        // The fresh-start message is tried first, and the first match wins. Both patterns are
        // recompiled on every call.
        pattern = compiler.compile("Make a telnet connection to port (\\d+)");
        if (matcher.contains(shellOutput, pattern)) {
            MatchResult mresult = matcher.getMatch();
            port = Integer.parseInt(mresult.group(1));
        } else {
            pattern = compiler.compile("The shell is already started on port (\\d+)");
            if (matcher.contains(shellOutput, pattern)) {
                MatchResult mresult = matcher.getMatch();
                port = Integer.parseInt(mresult.group(1));
            }
        }
        } catch (NumberFormatException nfe) {
            nfe.printStackTrace();
        } catch (MalformedPatternException me) {
            me.printStackTrace();
        }
		return port;
	}
	
	/** The shared pattern compiler */
	private static Perl5Compiler compiler = new Perl5Compiler();
	
	/** The shared pattern matcher */
	private static Perl5Matcher matcher = new Perl5Matcher();

}
