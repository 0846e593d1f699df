package org.torrono.nativeapi.windows;

/**
 * Stand-in for the Windows-only native engine, which is not part of the project: no library
 * path, no data and no process list.
 */
public final class WindowsHelper {

    private static int flags;

    private WindowsHelper() {
    }

    public static String getLibraryPath() {
        // Always null, so no native library path is reported.
        return null;
    }

    public static long getProcessId(Process process) {
        // A null process gives the current JVM's id.
        return process == null ? ProcessHandle.current().pid() : process.pid();
    }

    public static void setFlags(int value) {
        flags = value;
    }

    public static String getData(long pid) {
        // Always an empty string, whatever the pid.
        return "";
    }

    public static void interrupt(long pid) {
    }

    public static String getProcessList() {
        // Always an empty string.
        return "";
    }
}
