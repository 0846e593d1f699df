/*
 * Renders a text stack dump of another process, optionally preceded by its command line. Another
 * thread can cancel a capture in progress by setting a volatile flag, which the capture polls
 * through a CancelFlagAdapter.
 */
package org.torrono;

import org.torrono.gui.ComboBoxAutoComplete;
import org.torrono.nativeapi.macos.MacosHelper;

public class ProcessStackDump extends FlaggedCommand
{
    private volatile boolean cancelled;

    protected String renderCommands(long pid)
    {
        // A pid of -1 returns "S-" at once, without querying anything.
        if(pid == -1L)
            return "S-";
        StringBuffer stringbuffer = new StringBuffer();
        if(hasFlag(256))
            stringbuffer.append(ProcessQueryRunner.getCommandLine(pid)).append("\n\n");
        // When 256 is the only flag set, just the command line is returned and no capture runs.
        if(flags == 256)
            return stringbuffer.toString();
        if(pid == MacosHelper.getpid())
        {
            stringbuffer.append("This operation cannot be used against the current proccess.");
            return stringbuffer.toString();
        }
        // The flag is reset before each capture so that an earlier cancel does not abort this one;
        // cancel ignores its pid argument.
        cancelled = false;
        ComboBoxAutoComplete.captureStackTrace(pid, flags, hasFlag(512), new CancelFlagAdapter(this), stringbuffer);
        return stringbuffer.toString();
    }

    public final void cancel(long pid)
    {
        cancelled = true;
    }

    public final long getProcessId(Process process)
    {
        if(process == null)
            return MacosHelper.getpid();
        else
            return MacosHelper.getpid(process);
    }

    static boolean isCancelled(ProcessStackDump processstackdump)
    {
        return processstackdump.cancelled;
    }
}
