/*
 * Checks a command's output against the finder's pattern. On a match, capture group 1 is stored in
 * the session under "jvm_path" and check returns false. Otherwise the output and errors go to
 * AbstractMatcher.checkValue with the message "Cannot find a jvm library", and check returns true.
 */
package org.torrono;

final class JvmLibraryHandler extends AbstractMatcher {
	
    private final TraceSession pathSink;
    private final MacosLibraryParser finder;
    
    
    JvmLibraryHandler(MacosLibraryParser finder, TraceSession pathSink) {
        this.finder = finder;
        this.pathSink = pathSink;
    }

    public final boolean check(String output, String errors) throws StackTraceException {
        if (finder.getMatcher().contains(output, finder.compilePattern())) {
            String binaryPath = finder.getMatcher().getMatch().group(1);
            pathSink.put("jvm_path", binaryPath);
        
            return false;
        }
        
        AbstractMatcher.checkValue(pathSink, output, errors, "Cannot find a jvm library");
        
        return true;
    }
}
