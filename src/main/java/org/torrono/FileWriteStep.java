package org.torrono;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves two roles. As a TraceCommand it stands in for the write step of the in-target library,
 * which is not in the project: gdb writes the target's thread backtraces into the data file and then
 * removes the lock file from inside the target. Its static helpers keep the external tools in the
 * settings.
 */
public final class FileWriteStep implements TraceCommand {

    /**
     * Settings key prefix of the external tools, followed by the index.
     */
    private static final String TOOLS_PREFIX = "com.torrono.stacktrace.external.";

    private final String dataFile;
    private final int flags;

    public FileWriteStep(String dataFile, int flags) {
        this.dataFile = dataFile;
        this.flags = flags;
    }

    // TraceCommand API

    public final void accept(final TraceSession session) throws StackTraceException {
        // The pipe prints nothing, so the unlink's "$n = 0" answers both lines.
        session.execute("pipe thread apply all bt | cat > \"" + dataFile + "\"" + TraceSession.NEWLINE
                + "call (int)unlink(\"" + dataFile + ".lck\")", new AbstractMatcher() {
            public boolean check(String out, String err) throws StackTraceException {
                if (session.getMatcher().contains(out, session.getLoadPattern())
                        && "0".equals(session.getMatcher().getMatch().group(2).trim())) {
                    // Returning false marks the step as done. Any other reply goes to checkValue
                    // with the failure message.
                    return false;
                }
                AbstractMatcher.checkValue(session, out, err, "Failed to write " + dataFile);
                return true;
            }
        });
    }

    // External tools

    public static ExternalTool[] loadExternalTools() {
        List entries = new ArrayList();
        String line;
        // Indices are read from 0 up to the first missing key, so a gap hides every later tool.
        for (int i = 0; (line = Settings.getInstance().getProperty(TOOLS_PREFIX + i)) != null; i++) {
            entries.add(new ExternalTool(line));
        }
        // No saved tools gives an empty array, never null.
        return (ExternalTool[]) entries.toArray(new ExternalTool[0]);
    }

    public static void saveExternalTools(ExternalTool[] entries) {
        // All old keys go first, so saving a shorter list leaves no stale entries behind.
        String[] keys = Settings.getInstance().getKeysWithPrefix(TOOLS_PREFIX);
        for (int i = 0; i < keys.length; i++) {
            Settings.getInstance().removeProperty(keys[i]);
        }
        for (int i = 0; i < entries.length; i++) {
            Settings.getInstance().setProperty(TOOLS_PREFIX + i, entries[i].toString());
        }
    }

    public static File getTempDir() {
        return new File(System.getProperty("java.io.tmpdir"));
    }
}
