/*
 * Launches a Java command with a console launcher class inserted in front of the user's main
 * class, and holds the state of one such console session. startProcess rewrites the argument array
 * and runs it in the given working directory; when -jar is used, it takes the main class and
 * classpath from the jar manifest. An instance made by the package constructor keeps a frame and a
 * reflective console constructor, and createConsole builds the Swing console from the process
 * streams and attaches it to that frame. The pid, port, host, connect tries and Process are plain
 * fields that callers set, and isRunning, hasExited and kill act on the Process once it is set.
 */
package org.torrono;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import javax.swing.JComponent;
import javax.swing.JFrame;

/**
 * A class that contains a process.
 */
public class ConsoleProcess {

    /**
     * Both fields are set only by the package constructor. With the public no-argument constructor
     * they stay null, so createConsole needs the two-argument form.
     */
    private JFrame frame;
    private Constructor consoleConstructor;

    private long pid;
    private int port;
    private String host;
    private int connectTries;
    private Process process;

    public ConsoleProcess() {}

    /**
     * Starts a new process.
     * 
     * @param cmdarray the command line arguments
     * @param workingDir the working directory
     * @param scriptFile the temporary script file
     * @param port the port number passed to the console launcher
     * @param embed whether to load the instrumentation agent
     * @return the new process.
     */
    public static Process startProcess(String[] cmdarray, File workingDir, File scriptFile, int port, boolean embed)
            throws IOException {
        // Example: {"java","-cp","app.jar","com.Main","x"} becomes
        // {"java","-cp",libs+sep+"app.jar","org.torrono.shell.runtime.ConsoleLauncher",script,port,"com.Main","x"},
        // where libs is the library classpath and sep is the platform path separator.
        String mainClass = null;
        ArrayList newargs = new ArrayList();
        // The first element is kept as the executable, and the agent options go right after it so
        // they come before the main class and are read as JVM options rather than program
        // arguments.
        newargs.add(cmdarray[0]);
        if(embed) {
            // The same agent file is both appended to the boot classpath and loaded as a Java
            // agent.
            String agent = new File(Browser.getLibraryDirectory(), "instrument.agent").getPath();
            newargs.add("-Xbootclasspath/a:" + agent);
            newargs.add("-javaagent:" + agent);
        }
        for(int i = 1; i < cmdarray.length; i++) {
            String argument = cmdarray[i];
            // -jar takes this branch only when a jar name follows it; a trailing -jar falls to the
            // else branch and is copied as a plain option.
            if(argument.equals("-jar") && i < (cmdarray.length - 1)) {
                StringBuffer mcp = new StringBuffer();
                // mcp collects the jar and its Class-Path dependencies. A null result (no
                // manifest, no Main-Class, or an unreadable jar) aborts the launch.
                mainClass = resolveMainClass(cmdarray[++i], mcp, workingDir);
                if(mainClass == null) {
                    throw new IOException("Cannot find Main-Class in " + cmdarray[i]);
                }
                newargs.add("-classpath");
                // -jar is replaced by -classpath so that the launcher class, not the jar's main
                // class, can be named as the entry point.
                newargs.add(buildRuntimeClassPath() + File.pathSeparatorChar + mcp.toString());
                newargs.add("org.torrono.shell.runtime.ConsoleLauncher");
                newargs.add(scriptFile.getPath());
                newargs.add(String.valueOf(port));
                newargs.add(mainClass);
                for(int j = i + 1; j < cmdarray.length; j++) {
                    newargs.add(cmdarray[j]);
                }
                // Every argument after the jar name goes to the program, so scanning stops here.
                break;
            }
            else if((argument.equals("-classpath") || argument.equals("-cp")) && i < (cmdarray.length - 1)) {
                newargs.add(argument);
                // The runtime libraries are put in front of the user's classpath so the launcher
                // class can be loaded.
                newargs.add(buildRuntimeClassPath() + File.pathSeparatorChar + cmdarray[++i]);
            }
            else {
                // The first argument that does not start with '-' is taken as the main class. If
                // there is none, no launcher is inserted and the command runs as given apart from
                // the agent options.
                if(!argument.startsWith("-")) {
                    mainClass = argument;
                    newargs.add("org.torrono.shell.runtime.ConsoleLauncher");
                    newargs.add(scriptFile.getPath());
                    newargs.add(String.valueOf(port));
                    newargs.add(mainClass);
                    for(int j = i + 1; j < cmdarray.length; j++) {
                        newargs.add(cmdarray[j]);
                    }
                    break;
                }
                newargs.add(argument);
            }
        }
        // A null environment makes the child inherit this process's environment, and the working
        // directory also applies to the relative paths placed in the classpath.
        return Runtime.getRuntime().exec((String[])newargs.toArray(new String[0]), null, workingDir);
    }

    /**
     * Joins the library files with the platform path separator; an empty library list yields an
     * empty string.
     */
    private static String buildRuntimeClassPath() {
        StringBuffer buff = new StringBuffer();
        File[] libFiles = Browser.getLibraryFiles();
        if(libFiles.length > 0) {
            buff.append(libFiles[0].getPath());
            for(int i = 1; i < libFiles.length; i++) {
                File f = libFiles[i];
                buff.append(File.pathSeparatorChar).append(f.getPath());
            }
        }
        return buff.toString();
    }

    /**
     * Method that extracts Main-Class property value from the jar file and
     * forms the classpath that includes dependecies from that jar file Class-Path
     * attribute.
     * 
     * @return Main-Class property value.
     */
    private static String resolveMainClass(String jarName, StringBuffer cp, File workingDir) {
        JarFile jarFile = null;
        try {
            String returnValue;
            Attributes attributes;
            jarFile = new JarFile(resolveFile(jarName, workingDir));
            Manifest manifest = jarFile.getManifest();
            if(manifest == null) {
                return null;
            }
            attributes = manifest.getMainAttributes();
            String jarClassPath = attributes.getValue("Class-Path");
            if(jarClassPath != null) {
                File jarFileObject = new File(jarName);
                String parent = ".";
                // Relative Class-Path entries are resolved against the jar's directory, which
                // resolveFile then bases on the working directory when it is relative; "." is used
                // for a jar named without a directory.
                if(jarFileObject.getParent() != null) {
                    parent = jarFileObject.getParent();
                }
                // Class-Path is split on spaces, so an entry containing a space is read as two
                // entries.
                StringTokenizer st = new StringTokenizer(jarClassPath, " ");
                while(st.hasMoreTokens()) {
                    File f = new File(st.nextToken());
                    if(!f.isAbsolute()) {
                        f = new File(parent, f.getPath());
                    }
                    // Each dependency is resolved and followed by a separator, which leaves a
                    // trailing separator in cp.
                    cp.append(resolveFile(f.getPath(), workingDir).getPath()).append(File.pathSeparatorChar);
                }
                // Example: jarName "lib/app.jar", Class-Path "a.jar b.jar" and working directory
                // /w give "lib/app.jar:/w/lib/a.jar:/w/lib/b.jar:" on a ':' platform. The jar
                // itself stays as given, relative to the child's working directory.
                cp.insert(0, jarName + File.pathSeparatorChar);
            }
            else {
                // Without Class-Path, cp holds only the resolved jar path.
                cp.append(resolveFile(jarName, workingDir).getPath());
            }
            returnValue = attributes.getValue("Main-Class");
            return returnValue;
        }
        catch(IOException ioe) {
            ioe.printStackTrace();
        }
        finally {
            if(jarFile != null) {
                try {
                    jarFile.close();
                }
                catch(IOException e) {
                // Do nothing
                }
            }
        }
        // Reached after an IOException; the caller then reports the missing main class.
        return null;
    }

    /**
     * A relative name is resolved against workingDir and an absolute one is returned unchanged.
     * With a null workingDir, new File(null, path) leaves the path relative.
     */
    private static File resolveFile(String fileName, File workingDir) {
        File file = new File(fileName);
        if(!file.isAbsolute()) {
            file = new File(workingDir, file.getPath());
        }
        return file;
    }

    /**
     * Constructor that is used to create the Console component.
     */
    ConsoleProcess(Constructor consoleConstructor, JFrame frame) {
        this.frame = frame;
        this.consoleConstructor = consoleConstructor;
    }

    public long getPid() {
        return pid;
    }

    public void setPid(long pid) {
        this.pid = pid;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getConnectTries() {
        return connectTries;
    }

    public void setConnectTries(int connectTries) {
        this.connectTries = connectTries;
    }

    public Process getProcess() {
        return process;
    }

    public void setProcess(Process process) {
        this.process = process;
    }

    public JFrame getFrame() {
        return frame;
    }

    /**
     * Creates a new console.
     *
     * @param in the input stream to use for the console.
     * @param out the output stream to use for the console.
     * @return the console that was created.
     */
    JComponent createConsole(InputStream in, OutputStream out) throws InstantiationException, IllegalAccessException,
            InvocationTargetException {
        // The console class needs a public constructor taking (InputStream, OutputStream) in that
        // order. Its failures reach the caller as the declared reflective exceptions.
        JComponent console = (JComponent)consoleConstructor.newInstance(in, out);
        // The listener is registered before the history field is changed, so it stays attached
        // even if that change fails.
        frame.addWindowListener(new ConsoleWindowListener(this, console));
        Settings config = Settings.getInstance();
        // The history limit defaults to 5. Zero or a negative value keeps the console's own
        // history.
        int maxSize = config.getInt("com.torrono.stacktrace.console.history.limit", 5);
        if(maxSize > 0) {
            try {
                Class consoleClass = console.getClass();
                // getDeclaredField looks only at the console's own class, not its superclasses.
                // Any failure here is printed, and the console is returned with its original
                // history.
                Field vectorField = consoleClass.getDeclaredField("history");
                vectorField.setAccessible(true);
                vectorField.set(console, new LimitedVector(maxSize));
            }
            catch(Exception e) {
                e.printStackTrace();
            }
        }
        return console;
    }

    public boolean isRunning() {
        // Both isRunning and hasExited return false before a Process is set, so neither is simply
        // the negation of the other.
        if(process != null && isProcessAlive()) {
            return true;
        }
        return false;
    }

    public boolean hasExited() {
        if(process != null && !isProcessAlive()) {
            return true;
        }
        return false;
    }

    /**
     * Uses exitValue as a non-blocking probe: it throws IllegalThreadStateException while the
     * process has not terminated, which counts as alive, and once it returns a value the result is
     * false. Callers must ensure process is non-null.
     */
    private boolean isProcessAlive() {
        try {
            if(process.exitValue() < Integer.MIN_VALUE) {
                return true;
            }
            return false;
        }
        catch(IllegalThreadStateException itse) {
            return true;
        }
    }

    public void kill() {
        // destroy only requests termination; this method does not wait for the process to end.
        if(process != null) {
            process.destroy();
        }
    }

    /**
     * These static package-level readers return the same fields as the getters, and also expose
     * the console constructor, which has no instance getter.
     */
    static JFrame frameOf(ConsoleProcess consoleProcess) {
        return consoleProcess.frame;
    }

    static Constructor consoleConstructorOf(ConsoleProcess consoleProcess) {
        return consoleProcess.consoleConstructor;
    }

    static long pidOf(ConsoleProcess consoleProcess) {
        return consoleProcess.pid;
    }

    static int portOf(ConsoleProcess consoleProcess) {
        return consoleProcess.port;
    }

    static String hostOf(ConsoleProcess consoleProcess) {
        return consoleProcess.host;
    }

    static Process processOf(ConsoleProcess consoleProcess) {
        return consoleProcess.process;
    }

    static int connectTriesOf(ConsoleProcess consoleProcess) {
        return consoleProcess.connectTries;
    }
}
