/*
 * Runs the debugger's "info sharedlibrary" command in a trace session and hands its output to a
 * JvmLibraryHandler, which can get a compiled pattern and a reusable Perl5Matcher from this
 * object. On Mac OS the pattern matches a numbered listing line for libclient, libhotspot, libjvm
 * or libserver dylib and captures its absolute path in group 1; elsewhere the pattern is empty.
 */
package org.torrono;

import org.apache.oro.text.regex.MalformedPatternException;
import org.apache.oro.text.regex.Pattern;
import org.apache.oro.text.regex.Perl5Compiler;
import org.apache.oro.text.regex.Perl5Matcher;

/**
 * MacosLibraryParser.
 */
public final class MacosLibraryParser implements TraceCommand {

  /**
   * Debugger command listing the shared libraries.
   */
  private static final String INFO_COMMAND ="info sharedlibrary " + (Browser.isMac() ? "dyld" : "");

  private Pattern pattern;
  private Perl5Matcher matcher;

  public final void accept(final TraceSession session) throws StackTraceException {
    session.execute(INFO_COMMAND, new JvmLibraryHandler(this, session));
  }

  /**
   * Each call compiles a new pattern and overwrites the stored one; a malformed expression is
   * rethrown as StackTraceException.
   */
  protected final Pattern compilePattern() throws StackTraceException {
    Perl5Compiler compiler = new Perl5Compiler();
    try {
      // \s*\d+\s+(?:lib(?:(?:client)|(?:hotspot)|(?:jvm)|(?:server))\.dylib)\s+-\s*0x\S+\s+dyld[^/]+(/\S+\.dylib)\s+
      String expression = Browser.isMac() ? "\\s*\\d+\\s+(?:lib(?:(?:client)|(?:hotspot)|(?:jvm)|(?:server))\\.dylib)\\s+-\\s*0x\\S+\\s+dyld[^/]+(/\\S+\\.dylib)\\s+" : "";
      pattern = compiler.compile(expression);
    } catch (MalformedPatternException e) {
      throw new StackTraceException(e);
    }

    return pattern;
  }

  /**
   * Created on the first call and then reused for every later call on this object.
   */
  protected final Perl5Matcher getMatcher() {
    if (matcher == null) {
      matcher = new Perl5Matcher();
    }
    return matcher;
  }
}
