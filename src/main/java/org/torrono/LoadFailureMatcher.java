/*
 * Checks command output for a load line. A match against the session's load pattern records the
 * line's code and key in the session and returns false. Any other output goes to checkValue with a
 * message naming the item, and the method returns true.
 */
package org.torrono;

final class LoadFailureMatcher extends AbstractMatcher {
    
    private final TraceSession source;
    
    private final String name;
    
    LoadFailureMatcher(final StackSnapshotStep parser, final TraceSession source, final String name) {
        this.source = source;
        this.name = name;
    }
    
    public final boolean check(final String output, final String errors) throws StackTraceException {
        if (source.getMatcher().contains(output, source.getLoadPattern())) {
            // Group 1 must be an integer; otherwise parseInt throws NumberFormatException.
            int failureCodeIndex = Integer.parseInt(source.getMatcher().getMatch().group(1));
            String loadEntryKey = source.getMatcher().getMatch().group(2).trim();
            source.addEntry(failureCodeIndex, loadEntryKey);
            return false;
        }
        AbstractMatcher.checkValue(source, output, errors, new StringBuffer().append("Failed to load ").append(name).toString());
        return true;
    }
}
