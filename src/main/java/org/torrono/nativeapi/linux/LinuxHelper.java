package org.torrono.nativeapi.linux;

/**
 * Stand-in for the native helper library on Linux, which is not part of the project: plain Java
 * for the process ids, and no library path.
 */
public final class LinuxHelper {

    private LinuxHelper() {
    }

    public static long getpid() {
        // Id of the running JVM process.
        return ProcessHandle.current().pid();
    }

    public static long getpid(Process process) {
        return process.pid();
    }

    public static String getLibraryPath() {
        // Always null, so no native library path is reported.
        return null;
    }
}
