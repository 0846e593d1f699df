/*
 * Starts one idle Target JVM before the tests and destroys it after, then launches the StackTrace
 * main class in a fresh JVM per test through run. Run fills the static out, err and exit fields
 * that the assertions read, so each test calls it before asserting. Every child uses this JVM's
 * java binary and class path, with user.home set to a temp directory, so files the tool writes
 * land there. Tests that name target.pid() rely on the target still running.
 */
package org.torrono;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Runs the command-line mode as a user does, in its own JVM, against a JVM started here.
 */
public class StackTraceTest {

    /** The target JVM: prints "ready" and sleeps. */
    public static final class Target {
        public static void main(String[] args) throws Exception {
            System.out.println("ready");
            // The sleep keeps the target alive long enough for the tests to list, dump and run
            // scripts in it; stopTarget ends it sooner.
            Thread.sleep(60000);
        }
    }

    /** Installs a security manager that allows everything, then builds the library file list. */
    public static final class Guarded {
        public static void main(String[] args) {
            // This manager permits everything, so the printed value reflects only whether
            // getLibraryFiles leaves a security manager installed.
            System.setSecurityManager(new SecurityManager() {
                public void checkPermission(java.security.Permission perm) {
                }
            });
            Browser.getLibraryFiles();
            System.out.println(System.getSecurityManager() != null);
        }
    }

    private static Process target;
    private static File home;
    private static String out;
    private static String err;
    private static int exit;

    @BeforeClass
    public static void startTarget() throws Exception {
        home = Files.createTempDirectory("cli").toFile();
        target = new ProcessBuilder(javaCommand(new String[] { Target.class.getName() })).start();
        // Reading the first line blocks until the target prints "ready", so no test starts before
        // the target's main is running.
        new BufferedReader(new InputStreamReader(target.getInputStream())).readLine();
    }

    @AfterClass
    public static void stopTarget() throws Exception {
        target.destroy();
        target.waitFor();
    }

    private static List javaCommand(String[] args) {
        List command = new ArrayList();
        command.add(new File(new File(System.getProperty("java.home"), "bin"), "java").getPath());
        // home is null only if javaCommand runs before startTarget sets it; the system temp
        // directory is then used instead.
        command.add("-Duser.home=" + (home == null ? System.getProperty("java.io.tmpdir") : home.getPath()));
        command.add("-cp");
        command.add(System.getProperty("java.class.path"));
        command.addAll(Arrays.asList(args));
        return command;
    }

    private static void run(String[] args) throws Exception {
        List command = javaCommand(new String[] { StackTrace.class.getName() });
        command.addAll(Arrays.asList(args));
        Process p = new ProcessBuilder(command).start();
        // Closing stdin gives the tool end of input at once, so nothing in it can wait for input.
        p.getOutputStream().close();
        // stderr is drained on its own thread while stdout is read here, so neither pipe can fill
        // and stall the child. The join after waitFor makes err complete before the asserts.
        Thread errReader = new Thread(() -> { try { err = StreamUtils.readString(p.getErrorStream()); } catch (Exception e) { err = e.toString(); } });
        errReader.start();
        out = StreamUtils.readString(p.getInputStream());
        exit = p.waitFor();
        errReader.join();
    }

    @Test
    public void helpAndWrongValuesPrintTheUsage() throws Exception {
        run(new String[] { "-h" });
        assertEquals(0, exit);
        assertTrue(out, out.startsWith("Usage:") && out.contains("-pid <process ID> - target process."));
        run(new String[] { "-cl", "-pid", "abc" });
        // A non-numeric pid also prints the usage, with exit status 255.
        assertEquals(255, exit);
        assertTrue(out, out.startsWith("Usage:"));
    }

    @Test
    public void versionPrintsTheVersionLines() throws Exception {
        run(new String[] { "-v" });
        assertEquals("StackTrace v" + VersionInfo.VERSION, out.split("\n")[0]);
    }

    @Test
    public void listShowsTheRunningJvm() throws Exception {
        run(new String[] { "-cl", "-ps" });
        assertTrue(out, out.contains(target.pid() + " " + Target.class.getName()));
    }

    @Test
    public void commandLineOptionPrintsTheTargetsCommandLine() throws Exception {
        run(new String[] { "-cl", "-pid", String.valueOf(target.pid()), "-opt", "l" });
        assertEquals(0, exit);
        // The output must start with "/", an absolute executable path as on Unix-like systems.
        assertTrue(out, out.startsWith("/") && out.contains(Target.class.getName()));
    }

    @Test
    public void dumpEndsAtTheTrialCheck() throws Exception {
        run(new String[] { "-cl", "-pid", String.valueOf(target.pid()), "-opt", "tsml" });
        // A dump with "tsml" is expected to exit 1 and write a RuntimeException trace through
        // TrialWriter.writeToFile to stderr.
        assertEquals(1, exit);
        assertTrue(err, err.contains("java.lang.RuntimeException") && err.contains("TrialWriter.writeToFile"));
    }

    @Test
    public void scriptInTargetEndsAtTheTrialCheck() throws Exception {
        run(new String[] { "-cl", "-pid", String.valueOf(target.pid()), "-run", "{print(1)}" });
        assertEquals(1, exit);
        assertTrue(err, err.contains("TrialWriter.writeToFile"));
    }

    @Test
    public void localPidWithoutScriptDumpsThisProcess() throws Exception {
        run(new String[] { "-cl", "-pid", "local", "-opt", "l" });
        assertEquals(0, exit);
        // "local" targets the tool's own JVM, so the printed command line holds its own main class
        // and arguments.
        assertTrue(out, out.contains(StackTrace.class.getName() + " -cl -pid local"));
    }

    @Test
    public void libraryFilesLeaveTheSecurityManagerInForce() throws Exception {
        // java.security.manager=allow permits the child to install a security manager at run time.
        Process p = new ProcessBuilder(javaCommand(new String[] { "-Djava.security.manager=allow", Guarded.class.getName() })).start();
        assertEquals("true", StreamUtils.readString(p.getInputStream()).trim());
    }

    @Test
    public void allJvmsAreSeparatedByALine() throws Exception {
        run(new String[] { "-cl", "-pid", "all", "-opt", "l" });
        assertTrue(out, out.contains(target.pid() + " " + Target.class.getName()));
        // With "all", the output of each JVM is separated by a line of '=' characters with a blank
        // line after it.
        assertTrue(out, out.contains("\n================================================================================\n\n"));
    }

    @Test
    public void localScriptWithoutLibraryLoaderGivesNothing() throws Exception {
        run(new String[] { "-cl", "-pid", "local", "-run", "{print(1)}" });
        assertEquals(0, exit);
        // With "local" and a script, the run succeeds but prints nothing.
        assertEquals("", out.trim());
    }

    @Test
    public void licenseValuesAreCopiedIntoTheSettingsFile() throws Exception {
        File lic = new File(home, "lic.properties");
        FileWriter w = new FileWriter(lic);
        // The email value has spaces around it, and the saved file must hold it trimmed.
        w.write("com.torrono.email= a@b \ncom.torrono.serial=1\ncom.torrono.expdate=2099/01/01\n");
        w.close();
        run(new String[] { "-license", lic.getPath() });
        assertEquals(0, exit);
        Properties saved = new Properties();
        // The license values are expected in the same versioned settings file in the redirected
        // home that SettingsTest checks.
        FileInputStream in = new FileInputStream(new File(home, ".stacktrace.2.5.properties"));
        saved.load(in);
        in.close();
        assertEquals("a@b", saved.getProperty("com.torrono.email"));
        assertEquals("1", saved.getProperty("com.torrono.serial"));
        assertEquals("2099/01/01", saved.getProperty("com.torrono.expdate"));
    }
}
