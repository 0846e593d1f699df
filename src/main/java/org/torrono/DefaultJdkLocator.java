package org.torrono;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Locates the JDK whose tools (jps, jstack, jmap, ...) the program runs, and the Java version of
 * a JDK home or of a target process.
 */
public final class DefaultJdkLocator {

    /** The configured JDK home's default: the located JDK home, looked up once. */
    public static final ValueSupplier defaultJdkHome = new LazyValue(new JdkHomeSupplier());

    /** The java launcher of the running JVM. */
    public static final String javaExecutable = new File(new File(System.getProperty("java.home"), "bin"), "java").getPath();

    private DefaultJdkLocator() {
    }

    /**
     * java.home or its parent, whichever holds bin/jps; null when neither does.
     */
    public static String findJdkHome() {
        File home = new File(System.getProperty("java.home"));
        // The parent is tried second for the case where java.home is a jre directory inside a JDK.
        // getParentFile is null at a root, hence the null check.
        File[] dirs = { home, home.getParentFile() };
        for (int i = 0; i < dirs.length; i++) {
            if (dirs[i] != null && resolve(new File(new File(dirs[i], "bin"), "jps")).isFile()) {
                return dirs[i].getPath();
            }
        }
        return null;
    }

    /**
     * On Windows ".exe" is added when the plain file does not exist.
     */
    public static File resolve(File file) {
        // The suffix is tried only when the plain name is missing, so an existing file without a
        // suffix wins.
        if (Browser.isWindows() && !file.exists()) {
            return new File(file.getPath() + ".exe");
        }
        return file;
    }

    /**
     * True if bin/<tool> is a file in the configured (or located) JDK home.
     */
    public static boolean isExecutableInJdk(String tool) {
        String jdkHome = Settings.getInstance().getPropertyOrSupplied("com.torrono.stacktrace.jdk.home", defaultJdkHome);
        // When neither the setting nor the lookup gives a home, the result is false rather than an
        // exception.
        return jdkHome != null && resolve(new File(new File(jdkHome, "bin"), tool)).isFile();
    }

    /**
     * The javaws of the running JVM, null when it has none.
     */
    public static File getJavaws() {
        File javaws = resolve(new File(new File(System.getProperty("java.home"), "bin"), "javaws"));
        return javaws.isFile() ? javaws : null;
    }

    /**
     * The javaws of an installed JVM of the other data model; none is known.
     */
    public static File getOtherJavaws() {
        return null;
    }

    /**
     * What "java -version" of the given JDK home prints, or null when it cannot run.
     */
    public static String fetchJavaVersion(String jdkHome) {
        StringBuffer text = new StringBuffer();
        try {
            Process process = Runtime.getRuntime().exec(new String[] { resolve(new File(new File(jdkHome, "bin"), "java")).getPath(), "-version" });
            // java -version prints to stderr, so stdout is drained and stderr is collected.
            StreamUtils.drain(process.getInputStream());
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getErrorStream()));
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                text.append(line).append("\n");
            }
            IoUtils.closeQuietly(reader);
        } catch (IOException e) {
            return null;
        }
        // A run that printed nothing gives an empty string, not null.
        return text.toString().trim();
    }

    /**
     * The JDK home of a target process: from the JVM path the process list gives, or from the
     * java launcher it was started with; null when unknown.
     */
    public static String resolveJdkHome(ProcessEntry process) {
        String path = process.getProperty("com.torrono.stacktrace.jvm.path");
        if (path == null) {
            // Without a listed JVM path, the live process's command is used, and only if its file
            // name starts with java.
            ProcessHandle handle = ProcessHandle.of(process.getPid()).orElse(null);
            path = handle == null ? null : handle.info().command().orElse(null);
            if (path == null || !new File(path).getName().startsWith("java")) {
                return null;
            }
        }
        // Walks upward. For /opt/jdk/bin/java it tests /opt/jdk/bin, then /opt/jdk, and returns
        // the first directory holding bin/java.
        for (File dir = new File(path).getParentFile(); dir != null; dir = dir.getParentFile()) {
            if (resolve(new File(new File(dir, "bin"), "java")).isFile()) {
                return dir.getPath();
            }
        }
        return null;
    }

    /**
     * True if the Java version of the target process starts with one of the given versions;
     * false when the version is not known.
     */
    public static boolean isVersionSupported(ProcessEntry process, String[] wrongVersions) {
        String jdkHome = process == null ? null : resolveJdkHome(process);
        if (jdkHome == null) {
            return false;
        }
        // A cached empty string counts as missing and triggers a fresh run. The fetched value is
        // not cached here.
        String version = (String) Settings.getInstance().getCached("version:" + jdkHome);
        if (version == null || version.length() == 0) {
            version = fetchJavaVersion(jdkHome);
        }
        // Matching starts after the first quote: 'java version "1.4.2"' matches "1.4". Text
        // without a quote gives false.
        int quote = version == null ? -1 : version.indexOf('"');
        for (int i = 0; quote != -1 && i < wrongVersions.length; i++) {
            if (version.startsWith(wrongVersions[i], quote + 1)) {
                return true;
            }
        }
        return false;
    }

    static File libraryDirectory() {
        String dir = Browser.getLibraryDirectory();
        return dir == null ? null : new File(dir);
    }

    static File cacheDirectory() {
        return new File(System.getProperty("java.io.tmpdir"));
    }
}
