/*
 * Gathers platform-specific behaviour keyed off os.name, which is read once when the class loads.
 * This covers URL opening, macOS menu properties, JVM data-model detection, process liveness and
 * the native library location. The library path comes from the Windows, Linux or macOS helper.
 * getLibraryDirectory and getLibraryFiles work from its parent directory, and
 * buildLibraryClassLoader turns the files found there into a URLClassLoader created inside
 * AccessController.doPrivileged.
 */
package org.torrono;

import java.io.File;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.security.AccessController;

import org.torrono.nativeapi.linux.LinuxHelper;
import org.torrono.nativeapi.macos.MacosHelper;
import org.torrono.nativeapi.windows.WindowsHelper;

public class Browser {
	
    private static final boolean isWindows = System.getProperty("os.name", "").startsWith("Windows");
    private static final boolean isMac = System.getProperty("os.name", "").startsWith("Mac OS X");
    private static final boolean isLinux = System.getProperty("os.name", "").startsWith("Linux");
    private static final boolean isSolaris = System.getProperty("os.name", "").startsWith("Solaris");
    
    private static volatile boolean securityManagerChecked = true;
    
    public static boolean isWindows() { return isWindows; }
    public static boolean isMac() { return isMac; }
    public static boolean isLinux() { return isLinux; }

    /**
     * Returns sun.arch.data.model, such as "64", when the JVM sets it. Otherwise os.arch "x86"
     * gives "32" and anything else gives "??", which hasBitness treats as unknown.
     */
    public static String getDataModel() {
        String prop = System.getProperty("sun.arch.data.model");
        if (prop == null) {
            prop = "x86".equals(System.getProperty("os.arch")) ? "32" : "??";
        }
        
        return prop; 
    }

    public static boolean hasBitness() {
        return !"??".equals(getDataModel());
    }

    /**
     * The work happens on a separate UrlLoaderThread, so this returns without waiting for it.
     */
    public static void openUrl(URL url) {
        new UrlLoaderThread(url, "Open URL").start();
    }

    /**
     * On Windows and Linux this builds a command line. On macOS it calls FileManager.openURL by
     * reflection and ignores any failure, such as the class being absent. On other systems nothing
     * happens.
     */
    public static void open(URL url) {
        String command = null;
        if (isWindows) {
            command = "rundll32 url.dll,FileProtocolHandler " + url;
        }
        else if (isLinux) {
            String browserPath = Settings.getInstance().getPropertyOrDefault("com.torrono.stacktrace.linux.browser", "firefox");
            command = browserPath + " " + url;
        }
        else if (isMac) {
            try {
                ClassLoader appleLoader = Browser.class.getClassLoader();
                
                Class appleManager = appleLoader.loadClass("com.apple.eio.FileManager");
                
                Method method = appleManager.getDeclaredMethod("openURL", new Class[] {String.class});
                // openURL is static, so the receiver passed to invoke is ignored.
                method.invoke(appleManager, new Object[] {url.toExternalForm()});
            }
            catch (Exception e) { /*ignore*/ }
        }
        
        // When a command was built, both output streams go to StreamUtils.drain. The finally block
        // then waits for the process to exit, so this method blocks its caller until then. An
        // interrupt during that wait is ignored.
        if (command != null) {
            Process proc = null;
            try{
                proc = Runtime.getRuntime().exec(command);
                StreamUtils.drain(proc.getInputStream());
                StreamUtils.drain(proc.getErrorStream());
            }catch(Exception e){
                e.printStackTrace();
            }finally{
                if (proc != null) { 
                	try {
                		proc.waitFor();
                	}
                	catch (InterruptedException e) { /*ignore*/ }
                }
            }
        }
    }
    
    public static void configureMacMenu() {
        if (isMac) {
            System.setProperty("com.apple.mrj.application.apple.menu.about.name", "StackTrace");
            
            // Versions starting with 1.3 get the com.apple property names; later versions get the
            // apple.* names.
            if (System.getProperty("java.version", "").startsWith("1.3")){
                System.setProperty("com.apple.mrj.application.growbox.intrudes", "false");
                System.setProperty("com.apple.macos.useScreenMenuBar", "true");
                System.setProperty("com.apple.macos.smallTabs", "true");
            }
            else {
                System.setProperty("apple.laf.useScreenMenuBar", "true");
                System.setProperty("apple.awt.showGrowBox", "true");
            }
        }
    }
    
    public static String getLibraryDirectory() {
        String libPath = getLibraryPath();
        if (libPath == null) {
            return null;
        }
        
        return new File(libPath).getParent();
    }
    
    private static String getLibraryPath() {
        if (isWindows) {
            return WindowsHelper.getLibraryPath();
        }
        else if (isLinux) {
            return LinuxHelper.getLibraryPath();
        }
        else if (isMac) {
            return MacosHelper.getLibraryPath();
        }
        
        return null;
    }
    
    /**
     * Returns an empty array when no helper applies to this system or the helper returns no path.
     * Otherwise it returns the files in the library's parent directory that JarZipFilenameFilter
     * accepts.
     */
    public static File[] getLibraryFiles() {
        disableSecurityManager();
        
        String libPath = getLibraryPath();
        if (libPath == null) {
            return new File[0];
        }
        
        File parentDir = new File(libPath).getParentFile();
        
        return parentDir.listFiles(new JarZipFilenameFilter());
    }
    
    public static URLClassLoader getLibraryLoader() {
        return LibraryLoaderHolder.LOADER;
    }
    
    /**
     * Returns null when no library files are found; otherwise there is one URL per file, in
     * listing order.
     */
    private static URLClassLoader buildLibraryClassLoader() {
        File[] libFiles = getLibraryFiles();
        if (libFiles.length == 0) {
            return null;
        }
        
        URL[] urls = new URL[libFiles.length];
        for (int i = 0, l = urls.length; i < l; i++) {
            try {
                urls[i] = libFiles[i].toURL();
            }
            catch (MalformedURLException e) { e.printStackTrace(); }
        }
        
        return (URLClassLoader) AccessController.doPrivileged(new PrivilegedUrlClassLoader(urls));
    }
    
    public static void disableSecurityManager() {
        if (securityManagerChecked) {
            // An installed security manager stays in force; the library loader is built inside
            // doPrivileged.
            securityManagerChecked = false;
        }
    }
    
    /**
     * exitValue throws IllegalThreadStateException while the process has not terminated, so
     * reaching the catch means it is still running.
     */
    public static boolean isRunning(Process p) {
        try {
            p.exitValue();
            return false;
        }
        catch (IllegalThreadStateException e) {
            return true;
        }
    }
    
    /**
     * Builds a new loader on every call, while getLibraryLoader returns the constant held by
     * LibraryLoaderHolder.
     */
    static URLClassLoader getLibraryClassLoader() {
        return buildLibraryClassLoader();
    }
}
