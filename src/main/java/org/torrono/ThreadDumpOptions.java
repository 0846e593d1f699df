package org.torrono;

/**
 * Thread dump options kept as one string of option letters under com.torrono.stacktrace.options
 * or given with -opt: t thread dump, b use Ctrl+Break, s system properties, m memory usage,
 * c create console, r keep remote thread running, f force GC, l process command line.
 */
public final class ThreadDumpOptions {

    /**
     * A letter's position is both its flag index and its place in toOptionString.
     */
    private static final String LETTERS = "tbsmcrfl";

    private final boolean[] flags = new boolean[LETTERS.length()];

    /**
     * Each known letter found in the string turns its option on; other characters are ignored.
     */
    public ThreadDumpOptions(String options) {
        for (int i = 0; i < flags.length; i++) {
            // A null string throws NullPointerException; letters are case-sensitive, so 'T' does
            // not count.
            flags[i] = options.indexOf(LETTERS.charAt(i)) != -1;
        }
    }

    private boolean isOn(char letter) {
        // Only letters of LETTERS are valid; any other gives index -1 and
        // ArrayIndexOutOfBoundsException.
        return flags[LETTERS.indexOf(letter)];
    }

    private void setOn(char letter, boolean on) {
        flags[LETTERS.indexOf(letter)] = on;
    }

    public boolean isThreadDump() { return isOn('t'); }
    public void setThreadDump(boolean on) { setOn('t', on); }

    public boolean isCtrlBreak() { return isOn('b'); }
    public void setCtrlBreak(boolean on) { setOn('b', on); }

    public boolean isSystemProperties() { return isOn('s'); }
    public void setSystemProperties(boolean on) { setOn('s', on); }

    public boolean isMemoryUsage() { return isOn('m'); }
    public void setMemoryUsage(boolean on) { setOn('m', on); }

    public boolean isCreateConsole() { return isOn('c'); }
    public void setCreateConsole(boolean on) { setOn('c', on); }

    public boolean isKeepRemoteThread() { return isOn('r'); }
    public void setKeepRemoteThread(boolean on) { setOn('r', on); }

    public boolean isForceGc() { return isOn('f'); }
    public void setForceGc(boolean on) { setOn('f', on); }

    public boolean isProcessCommandLine() { return isOn('l'); }
    public void setProcessCommandLine(boolean on) { setOn('l', on); }

    /**
     * Returns the letters of the options that are on, in the order tbsmcrfl.
     */
    public String toOptionString() {
        // For example, options "fxtt" give "tf": unknown letters and duplicates are dropped and
        // the order is fixed.
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < flags.length; i++) {
            if (flags[i]) {
                buf.append(LETTERS.charAt(i));
            }
        }
        return buf.toString();
    }

    /**
     * Throws an IllegalArgumentException with the given message when the condition holds.
     */
    public static void failIf(boolean condition, String message) {
        if (condition) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * Throws an IllegalArgumentException with the given message when the value is null.
     */
    public static void failIfNull(Object value, String message) {
        failIf(value == null, message);
    }
}
