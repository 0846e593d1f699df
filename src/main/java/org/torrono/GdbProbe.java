/*
 * Decides whether the configured debugger command can be run, caching one answer per command
 * string for the life of the JVM. The command comes from a setting that defaults to "gdb".
 */
package org.torrono;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class GdbProbe
{
    private static final Map availabilityCache = Collections.synchronizedMap(new HashMap());

    public static boolean isGdbAvailable()
    {
        String command = Settings.getInstance().getPropertyOrDefault("com.torrono.stacktrace.gdb.command", "gdb");
        Boolean cached;
        // A cached FALSE is kept too, so a command that failed once is never probed again while
        // the command string stays the same.
        if((cached = (Boolean)availabilityCache.get(command)) == null)
        {
            boolean available = probeCommand(command);
            availabilityCache.put(command, available ? Boolean.TRUE : Boolean.FALSE);
            return available;
        } else
        {
            return cached.booleanValue();
        }
    }

    private static boolean probeCommand(String command)
    {
        try
        {
            // Availability only means that exec of "<command> --version" started and both streams
            // could be read; the exit status and output are ignored.
            Process process = Runtime.getRuntime().exec(command + " --version");
            try
            {
                StreamUtils.drain(process.getErrorStream());
                StreamUtils.drain(process.getInputStream());
            }
            finally
            {
                process.destroy();
            }
        }
        catch(Exception exception)
        {
            // Any failure to start the command or read its streams counts as unavailable.
            return false;
        }
        return true;
    }
}
