/*
 * Runs a script against a process by driving a shell class, loaded through the library class
 * loader, purely by reflection, and returns the text left in a temporary file. Its fields and
 * methods are used as statics: the Class object sits where an instance would go, which reflection
 * accepts only for static members. The order matters: reinit resets the class, then flag, pid and
 * file path are set, the script is written, run is invoked and the file is read back.
 */
package org.torrono;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class ShellStackTracer {
    private static final Object[] NO_ARGS = new Object[0];
    
    static public String getStackTrace(final long pid) throws Exception {
        return getStackTraceWithScript(pid, "", false);
    }

    static public String getStackTraceWithScript(final long pid, final String scriptText, final boolean startupScriptOnly) throws Exception {
        final ClassLoader loader = Browser.getLibraryLoader();
        String res = "";
        File scriptFile = null;
        // Without a library loader no shell can be loaded, so the empty result is returned.
        if (loader == null) {
            return res;
        }
        final Class mainClass = loader.loadClass("org.torrono.shell.Main");
        final Field fileField = mainClass.getDeclaredField("file_path_");
        final Field pidField = mainClass.getDeclaredField("pid_");
        final Field startupField = mainClass.getDeclaredField("startupScriptOnly");
        final Method runMethod = mainClass.getDeclaredMethod("run");
        final Method reinitMethod = mainClass.getDeclaredMethod("reinit");
        // The temp file is deleted in finally even when run throws; reflection errors propagate to
        // the caller.
        try {
            reinitMethod.invoke(mainClass, NO_ARGS);
            startupField.set(mainClass, startupScriptOnly ? Boolean.TRUE : Boolean.FALSE);
            pidField.set(mainClass, new Long(pid));
            scriptFile = File.createTempFile("stacktrace", ".tmp");
            fileField.set(mainClass, scriptFile.getPath());
            DumpWrapper.writeFile(scriptFile, "$api = com.torrono.stacktrace.api.OpenAPI.getInstance();\n" + scriptText + "\n");
            runMethod.invoke(mainClass, NO_ARGS);
            res = DumpWrapper.readFile(scriptFile);
        } finally {
            if (scriptFile != null) {
                scriptFile.delete();
            }
        }
        return res;
    }
		
}
